package com.renmelio.common.fastread.doudou.base.baseui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.gyf.immersionbar.ImmersionBar;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.common.fastread.doudou.common.view.TitlebarView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of the app's pages: a title bar above a content area, swipe-back, a loading dialog and
 * the scheduling of requests bound to the page's life.
 */
public class BaseActivity extends BaseUiActivity implements BGASwipeBackHelper.Delegate {

    protected BGASwipeBackHelper mSwipeBackHelper;
    protected TitlebarView mTitle;
    protected ImmersionBar mImmersionBar;
    /**
     * Emits once when the page is destroyed; requests made through asyncRequest() stop then.
     */
    protected final PublishSubject<Object> lifecycleSubject = PublishSubject.create();

    private ViewGroup mContent;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // the swipe-back helper must exist before the window content is made
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        onBeforeSetContentView();
        super.setContentView(R.layout.base_activity);
        if (isNeedRemoveWindowBackground()) {
            findViewById(R.id.base_root).setBackgroundResource(R.color.base_page_background);
        }
        mTitle = findViewById(R.id.base_titlebar);
        mContent = findViewById(R.id.base_content);
        mTitle.getLeftContainer().setOnClickListener(v -> onBackPressed());
        mTitle.getLeftClose().setOnClickListener(v -> finish());
        initStatusbar();
    }

    /**
     * Runs before the page's content view is made.
     */
    protected void onBeforeSetContentView() {
        if (isNeedRemoveWindowBackground()) {
            getWindow().setBackgroundDrawable(null);
        }
    }

    /**
     * The page draws its own background, so the window's is dropped unless a page keeps it.
     */
    protected boolean isNeedRemoveWindowBackground() {
        return true;
    }

    /**
     * Pages that colour the status bar (with mImmersionBar) do it here.
     */
    protected void initStatusbar() {
    }

    protected String getSpecifyTag() {
        return getActivityTag();
    }

    /**
     * Pages opened from a push message read its channel here.
     */
    protected void parseVipJpushChannel() {
    }

    @Override
    public void setContentView(int layoutResID) {
        mContent.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContent, true);
    }

    @Override
    public void setContentView(View view) {
        mContent.removeAllViews();
        mContent.addView(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitle != null) {
            mTitle.setTitle(title);
        }
    }

    public TitlebarView getTitlebarView() {
        return mTitle;
    }

    public void goneTitlebar() {
        goneTitlebar(true);
    }

    public void goneTitlebar(boolean gone) {
        mTitle.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the fragment in the content area, in place of what was there.
     */
    public void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.base_content, fragment, tag)
                .commitAllowingStateLoss();
    }

    public Activity getActivity() {
        return this;
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String msg) {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, msg);
        } else {
            mLoadingDialog.setMessage(msg);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Runs the request on the io threads, delivers on the main thread, and stops it when the page
     * is destroyed.
     */
    public <T> ObservableTransformer<T, T> asyncRequest() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifecycleSubject);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        lifecycleSubject.onNext(this);
        super.onDestroy();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    public void onSwipeBackLayoutCancel() {
    }

    public void onSwipeBackLayoutExecuted() {
        mSwipeBackHelper.swipeBackward();
    }
}
