/*
 * Declares a startup service, looked up through ARouter's IProvider, that sets up config with an
 * activity, fetches server configuration, checks red-dot state and shows a permission dialog.
 */
package com.renmelio.export_personal_center.interfaces;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ConfigService extends IProvider {
    //初始化
    void initConfig(Activity activity);
    //服务端配置
    void getServerConfig();
    //检查是否红点
    void checkRedPoint();
    //申请权限
    void showPermissionDialog(Activity activity);
}
