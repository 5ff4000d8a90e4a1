/*
 * Lets other modules fetch a user through ARouter without depending on PersonCenterService. It
 * forwards the request params and maps each BaseResult to its data. Nothing here subscribes or
 * picks schedulers, so the request starts only when the caller subscribes, on threads the caller
 * chooses.
 */
package com.renmelio.personal.fastread.doudou.module.personal.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.export_personal_center.bean.UserBean;
import com.renmelio.export_personal_center.interfaces.IPersonService;
import com.renmelio.export_personal_center.params.UserInfoRequestParams;
import com.renmelio.export_personal_center.route.PersonalRouteConfig;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterServiceKtxKt;

import io.reactivex.Observable;

/**
 * The user info for other modules; a failed answer ends the Observable with InvalidDataException.
 */
@Route(path = PersonalRouteConfig.PERSON_SERVICE)
public class PersonServiceImpl implements IPersonService {
    @Override
    public Observable<UserBean> getUserInfo(UserInfoRequestParams params) {
        return PersonCenterServiceKtxKt.getPersonCenterService().getUserInfo(params).map(BaseResult::data);
    }

    @Override
    public void init(Context context) {
    }
}
