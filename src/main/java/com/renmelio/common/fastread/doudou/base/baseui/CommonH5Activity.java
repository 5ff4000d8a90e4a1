/*
 * Hosts a BaseH5Fragment for a URL reached through the "/common/h5" route. readIntentExtras copies
 * the title, flags and URL from the intent; on a fresh start, addH5Fragment packs them into
 * fragment arguments and shows the fragment under the class's simple name. After recreation, the
 * fragment is found again by that same tag and the saved URL is reloaded into it. Back navigation,
 * from the title bar or the system key, first walks WebView history and leaves only when none
 * remains. finish may route to the home screen first.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.umeng.analytics.MobclickAgent;

@Route(path = "/common/h5")
public class CommonH5Activity extends BaseActivity {
    protected String url;
    private   String title;
    protected String pageTitle;
    /**
     * The default "0" is replaced in readIntentExtras by the intent's value, which is null when
     * the extra is absent.
     */
    protected String showAd = "0";
    protected BaseH5Fragment h5Fragment;
    private boolean showLoading;
    private boolean jumpHomeOnFinish;
    private Bundle extendBundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the fragment is created, because addH5Fragment reads url, showLoading,
        // extendBundle and showAd.
        readIntentExtras();
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
            // The tag must match the one addH5Fragment passes to showFragment; otherwise the
            // fragment is not found and h5Fragment stays null.
            h5Fragment = (BaseH5Fragment) getSupportFragmentManager().findFragmentByTag(getClass().getSimpleName());
        } else {
            addH5Fragment();
        }
        // Clearing the container listener leaves the back arrow as the only back handler, so
        // title-bar back goes through WebView history.
        mTitle.getLeftContainer().setOnClickListener(null);
        mTitle.getLeftBack().setOnClickListener(this::onBackClicked);
        mTitle.getLeftClose().setVisibility(View.VISIBLE);
    }

    private void onBackClicked(View v) {
        // Falls back to finish when the fragment is not attached or has no WebView yet.
        if (h5Fragment != null && h5Fragment.isAdded()) {
            if (h5Fragment.getWebView() != null) {
                WebView webView = h5Fragment.getWebView();
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    public void readIntentExtras() {
        url = getIntent().getStringExtra("url");
        String hide_title = getIntent().getStringExtra("hide_title");
        title = getIntent().getStringExtra("title");
        extendBundle = getIntent().getBundleExtra("extend");
        showLoading = getIntent().getBooleanExtra("is_show_loading", false);
        showAd = getIntent().getStringExtra("is_showad");
        String jumpHomeStr = getIntent().getStringExtra("is_jump_home");
        // An absent value or "1" means jump home on finish; any other value, such as "0", disables
        // it.
        jumpHomeOnFinish = TextUtils.isEmpty(jumpHomeStr) || TextUtils.equals("1", jumpHomeStr);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Hides the title bar only for a numeric value equal to 1; isDigitsOnly keeps non-numeric
        // text away from parseInt.
        if (!TextUtils.isEmpty(hide_title) && TextUtils.isDigitsOnly(hide_title) && Integer.parseInt(hide_title) == 1) {
            goneTitlebar();
        }
        parseVipJpushChannel();
    }

    @Override public boolean isSupportSwipeBack() {
        return false;
    }

    protected void addH5Fragment() {
        BaseH5Fragment h5Fragment = createH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("is_show_loading", showLoading);
        bundle.putBundle("extend", extendBundle);
        // Every fragment this activity creates gets needinjectjs set to true.
        bundle.putBoolean("needinjectjs", true);
        bundle.putString("is_showad", showAd);
        h5Fragment.setArguments(bundle);
        showFragment(h5Fragment, getClass().getSimpleName());
        this.h5Fragment = h5Fragment;
    }

    /**
     * Subclasses override this to supply a specialised fragment; addH5Fragment fills its arguments
     * either way.
     */
    protected BaseH5Fragment createH5Fragment() {
        return new BaseH5Fragment();
    }

    protected void onUrlRestored(String url) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    protected void onContentReady() {

    }

    protected void onContentError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Follows the same history-first rule as the title-bar back, but leaves through
     * super.onBackPressed instead of finish.
     */
    @Override public void onBackPressed() {
        if (h5Fragment != null && h5Fragment.isAdded()) {
            if (h5Fragment.getWebView() != null) {
                WebView webView = h5Fragment.getWebView();
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Every finish call, including those from the back handlers, may first route home when the
        // intent allowed it.
        if (jumpHomeOnFinish) {
            Utils.jumpToHomeIfNeed();
        }
        super.finish();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (h5Fragment != null) {
            // Reloads the URL saved by onSaveInstanceState into the fragment recovered in
            // onCreate; if no fragment was recovered, nothing loads.
            h5Fragment.loadUrl(savedInstanceState.getString("url"));
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
}
