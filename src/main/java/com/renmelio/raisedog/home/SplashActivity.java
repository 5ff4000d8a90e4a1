package com.renmelio.raisedog.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.export_module_home.interfaces.HomeRouteConfig;
import com.renmelio.export_personal_center.interfaces.ConfigService;
import com.renmelio.raisedog.R;

/**
 * The launcher: loads the server's configuration, then opens the home page.
 */
@Route(path = HomeRouteConfig.HOME_SPLASH)
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goneTitlebar();
        setContentView(R.layout.home_activity_splash);
        ConfigService configService = ARouter.getInstance().navigation(ConfigService.class);
        if (configService != null) {
            configService.initConfig(this);
        }
        toHome();
    }

    private void toHome() {
        ARouter.getInstance().build(HomeRouteConfig.HOME_PAGE).navigation(this);
        finish();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }
}
