/*
 * An ARouter service whose initConfig, called from the splash screen, starts two independent
 * requests. One fetches the switch config and stores splash_home_ad_seconds in MMKV for later
 * reads. The other fetches the feedback read state, which sets the home frame's feedback red
 * point. Both run asynchronously, and neither blocks the caller or reports back to it.
 * showPermissionDialog is separate: it asks for phone state and storage permissions through
 * PermissionHelper.
 */
package com.renmelio.personal.fastread.doudou.module.personal.service;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.common.business.utils.MMKVStorageUtils;
import com.renmelio.common.fastread.doudou.common.net.ResponseData;
import com.renmelio.common.fastread.doudou.common.net.SuperCallBack;
import com.renmelio.common.fastread.doudou.common.util.PermissionHelper;
import com.renmelio.export_module_home.interfaces.MainFrameRedPointCenter;
import com.renmelio.export_personal_center.bean.ServerConfigBean;
import com.renmelio.export_personal_center.interfaces.ConfigService;
import com.renmelio.export_personal_center.route.PersonalRouteConfig;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterServiceKtxKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import sjj.alog.Log;

/**
 * What the splash loads: the server's switches (the ad interval is kept for the pages) and the
 * feedback red point.
 */
@Route(path = PersonalRouteConfig.INIT_SERVICE)
public class ConfigServiceImpl implements ConfigService {
    /**
     * Nothing to set up; ARouter's init hook is left empty.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void initConfig(Activity activity) {
        // The two requests are independent and each runs asynchronously, so their order does not
        // matter.
        getServerConfig();
        checkRedPoint();
    }

    @Override
    public void getServerConfig() {
        // enqueue delivers the answer to the callback later. Only onSuccess is overridden here, so
        // a failed request leaves the stored value as it was.
        PersonCenterServiceKtxKt.getPersonCenterService().getSwitchConfigs().enqueue(new SuperCallBack<ServerConfigBean>() {
            @Override
            public void onSuccess(Call<ResponseData<ServerConfigBean>> call, ServerConfigBean data) {
                // A missing bean or field keeps the previously stored interval instead of
                // overwriting it with null.
                if (data != null && data.splash_home_ad_seconds != null) {
                    MMKVStorageUtils.setPreference("splash_home_ad_seconds", data.splash_home_ad_seconds);
                }
            }
        });
    }

    /**
     * The feedback red point shows while a reply is unread.
     */
    @Override
    public void checkRedPoint() {
        // The request runs on the io scheduler and the red point is set on the main thread. A
        // failure is only logged, which leaves the red point as it was.
        PersonCenterServiceKtxKt.getPersonCenterService().checkReadFeedback()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> MainFrameRedPointCenter.getInstance().refreshFeedbackRedPoint(result.data().is_read == 0),
                        e -> Log.e("检查反馈红点失败", e));
    }

    @Override
    public void showPermissionDialog(Activity activity) {
        PermissionHelper helper = new PermissionHelper(activity);
        // Phone state and storage are asked for in one pass, and each model carries the text shown
        // to explain why it is needed.
        helper.setPermissionModels(new PermissionHelper.PermissionModel[]{
                new PermissionHelper.PermissionModel("电话", Manifest.permission.READ_PHONE_STATE, "我们需要读取设备信息的权限来识别您的设备哦", 1),
                new PermissionHelper.PermissionModel("存储", Manifest.permission.WRITE_EXTERNAL_STORAGE, "我们需要存储的权限来保存图片哦", 2)});
        helper.applyPermissions();
    }
}
