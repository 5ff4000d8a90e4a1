/*
 * Starts loading the configuration, asks AdUtils for a splash ad in the splash container, and
 * leaves for the home page once the ad is done. Several paths lead home: the skip view, the ad
 * closing or failing to load, no ad request being started, and coming back to this screen after
 * the ad sent the user elsewhere through onJump. toHome lets only the first of these navigate and
 * finish.
 */
package com.renmelio.raisedog.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.AdStyleBean;
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.SplashAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.export.util.AdUtils;
import com.renmelio.export_module_home.interfaces.HomeRouteConfig;
import com.renmelio.export_personal_center.interfaces.ConfigService;
import com.renmelio.raisedog.R;

/**
 * The launcher: loads the server's and the ads' configuration, shows the splash ad, then opens the
 * home page.
 */
@Route(path = HomeRouteConfig.HOME_SPLASH)
public class SplashActivity extends BaseActivity implements SplashAdListener {

    private TextView mSkipView;
    /**
     * Set by the ad through onJump; when true, coming back to this screen goes home.
     */
    private boolean mJumped;
    /**
     * Set by the first toHome call so later callbacks do not open the home page a second time.
     */
    private boolean mLeft;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goneTitlebar();
        setContentView(R.layout.home_activity_splash);
        // A missing ConfigService route gives null and only skips loading the config.
        ConfigService configService = ARouter.getInstance().navigation(ConfigService.class);
        if (configService != null) {
            configService.initConfig(this);
        }
        AdUtils.updateAdConfig(true);
        mSkipView = findViewById(R.id.splash_skip);
        mSkipView.setOnClickListener(v -> toHome());
        Boolean fetching = AdUtils.fetchAdUtil(this, findViewById(R.id.splash_container), mSkipView,
                ADConfigBean.POSITION_SPLASH, AdStyleBean.SPLASH_STYLE, 0, this);
        // A null result means no ad request was started, so the splash goes home at once instead
        // of waiting for an ad callback.
        if (fetching == null) {
            toHome();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a jump recorded by onJump goes home here, so the first resume after onCreate keeps
        // waiting for the ad.
        if (mJumped) {
            toHome();
        }
    }

    @Override
    public void onADClosed() {
        toHome();
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdLoadSucceeded(@Nullable View view) {
    }

    @Override
    public void onAdLoadFailed() {
        toHome();
    }

    @Override
    public void onBackAd(@NonNull Object ad, @NonNull ADConfigBean adConfigBean) {
    }

    @Override
    public void isShowSkipView(boolean show) {
        mSkipView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onJump(boolean jump) {
        mJumped = jump;
    }

    private void toHome() {
        if (mLeft) {
            return;
        }
        mLeft = true;
        ARouter.getInstance().build(HomeRouteConfig.HOME_PAGE).navigation(this);
        finish();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }
}
