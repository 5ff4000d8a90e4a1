/*
 * Startup hook for the ad module. init obtains the TTAdManagerHolder instance and initialises
 * GDTADManager with the app id from string resources, then logs. clearCache does nothing.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.utils;

import android.app.Application;

import com.renmelio.common.fastread.doudou.app.ModuleDisposeService;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.ad.R;
import com.renmelio.common.fastread.doudou.common.business.ad.toutiao.TTAdManagerHolder;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.qq.e.comm.managers.GDTADManager;

public class AppInitServiceImpl implements ModuleDisposeService {

    @Override
    public void init(Application application) {
        // Uses the context from Xutils rather than the Application passed in.
        TTAdManagerHolder.getInstance(Xutils.getContext());
        // The check stops repeated init calls from initialising the GDT manager a second time.
        if (!GDTADManager.getInstance().isInitialized()) {
            GDTADManager.getInstance().initWith(application, application.getResources().getString(R.string.ad_gdt_app_id));
        }

        LogUtil.logi("--modulead--", "init");
    }

    @Override
    public void clearCache() {
    }

}
