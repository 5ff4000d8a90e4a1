/*
 * Hosts three tab fragments in one container. Each fragment is created through ARouter the first
 * time its tab is shown; after that it is only hidden and shown, so it keeps its state while
 * another tab is visible. The starting tab, and any tab a new intent asks for, goes through
 * switchTab, which falls back to TAB_HENNERY on a missing or invalid value. The activity also
 * serves the home interfaces: it can block the back key and reports the current tab index.
 */
package com.renmelio.raisedog.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.export_module_home.interfaces.HomeRouteConfig;
import com.renmelio.export_module_home.interfaces.IMainHomeInterface;
import com.renmelio.export_module_home.interfaces.ISwitchTab;
import com.renmelio.raisedog.R;

/**
 * The home page: the booth, make-money and personal tabs, each a fragment its module serves
 * through ARouter. Extra "tab_index" (a String) picks the tab.
 */
@Route(path = HomeRouteConfig.HOME_PAGE)
public class HomeActivity extends BaseActivity implements IMainHomeInterface, ISwitchTab {

    public static final String TAB_INDEX = "tab_index";
    /**
     * Paths and views pair up by index. showTab walks mTabs, which is sized from TAB_PATHS, and
     * uses the same index into TAB_VIEWS, so both arrays must stay the same length.
     */
    private static final String[] TAB_PATHS = {"/make_money/booth", "/make_money/home_make_money_fragment",
            "/personal/home_personal_center_fragment"};
    private static final int[] TAB_VIEWS = {R.id.home_tab_hennery, R.id.home_tab_feed, R.id.home_tab_person};

    /**
     * Each entry stays null until its tab is first shown.
     */
    private final Fragment[] mTabs = new Fragment[TAB_PATHS.length];
    /**
     * Stays -1 until the first showTab succeeds.
     */
    private int mCurTab = -1;
    /**
     * Has three states: null (never set) and true both allow back, and only false blocks it.
     */
    private Boolean mCanBack;
    private Boolean mIsShowGuide;
    private String mTopTask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goneTitlebar();
        setContentView(R.layout.home_activity_page);
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            final int tab = i;
            // Clicks skip switchTab's checks and go straight to showTab, since the index is
            // already valid.
            findViewById(TAB_VIEWS[i]).setOnClickListener(v -> showTab(tab));
        }
        // With no extra the value is null, so the launch lands on TAB_HENNERY.
        switchTab(getIntent().getStringExtra(TAB_INDEX));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without the extra leave the current tab alone instead of resetting it.
        if (intent.hasExtra(TAB_INDEX)) {
            switchTab(intent.getStringExtra(TAB_INDEX));
        }
    }

    @Override
    public void switchTab(@Nullable String tabName) {
        int tab = HomeRouteConfig.HomePageParams.TAB_HENNERY;
        // Example: "2" selects index 2, while "5", "-1" or "abc" fall back; isDigitsOnly rejects a
        // sign.
        if (!TextUtils.isEmpty(tabName) && TextUtils.isDigitsOnly(tabName) && Integer.parseInt(tabName) < TAB_PATHS.length) {
            tab = Integer.parseInt(tabName);
        }
        showTab(tab);
    }

    private void showTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mTabs[tab] == null) {
            // navigation with a context returns the routed object. Anything that is not a
            // Fragment, including null, leaves the current tab as it is, with nothing committed.
            Object fragment = ARouter.getInstance().build(TAB_PATHS[tab]).navigation(this);
            if (!(fragment instanceof Fragment)) {
                return;
            }
            mTabs[tab] = (Fragment) fragment;
            // Tagging with the path lets the fragment manager find the fragment by that path.
            transaction.add(R.id.home_container, mTabs[tab], TAB_PATHS[tab]);
        }
        for (int i = 0; i < mTabs.length; i++) {
            findViewById(TAB_VIEWS[i]).setSelected(i == tab);
            // The selected state is set on all tab views, but only fragments already created are
            // hidden.
            if (mTabs[i] != null && i != tab) {
                transaction.hide(mTabs[i]);
            }
        }
        // The transaction is committed at once, even after onSaveInstanceState, so the fragment is
        // already shown when mCurTab changes.
        transaction.show(mTabs[tab]).commitNowAllowingStateLoss();
        mCurTab = tab;
    }

    @Override
    public void onBackPressed() {
        // Boolean.FALSE.equals handles null without unboxing it.
        if (Boolean.FALSE.equals(mCanBack)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void canBackPress(Boolean canBack) {
        mCanBack = canBack;
    }

    @Override
    public String getTopTask() {
        return mTopTask;
    }

    @Override
    public void resetTopTask() {
        mTopTask = null;
    }

    @Override
    public int getCurTabKey() {
        return mCurTab;
    }

    @Override
    public void setIsShowGuide(Boolean isShowGuide) {
        mIsShowGuide = isShowGuide;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }
}
