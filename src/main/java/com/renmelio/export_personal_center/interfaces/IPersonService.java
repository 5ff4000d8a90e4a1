package com.renmelio.export_personal_center.interfaces;

import io.reactivex.Observable;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.renmelio.export_personal_center.bean.UserBean;
import com.renmelio.export_personal_center.params.UserInfoRequestParams;

/**
 * pc的服务提供
 */
public interface IPersonService extends IProvider {

    /**
     * 获取用户信息
     *
     * @param params 请求参数见 {@link UserInfoRequestParams}
     *
     * @return Observable 可订阅对象
     */
    Observable<UserBean> getUserInfo(UserInfoRequestParams params);
}
