/*
 * Shows a dialog-style confirmation screen whose wording and buttons depend on a numeric type
 * passed in the launching intent. The type is read once in onCreate, and a blank value closes the
 * screen before any layout is set. Otherwise initView parses the type and picks a branch. Types 1
 * and 2 offer rebinding. Types 3 and 4 first reload the user profile over the network and then
 * either restart from the splash route or open account management. Every destroy asks the server
 * to reset the SSO status, whichever way the screen closes.
 */
package com.renmelio.personal.fastread.doudou.module.login.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import kotlin.text.StringsKt;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.ActivityMgr;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.export_personal_center.bean.UserBean;
import com.renmelio.export_personal_center.params.UserInfoRequestParams;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.utils.SSOManager;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterServiceKtxKt;
import com.renmelio.personal.fastread.doudou.module.personal.utils.UserInfoHelper;

import sjj.alog.Log;

/**
 * 其他端登陆成功后的当前设备在线状态确认页
 *
 */
@Route(path = "/login/sso_")
public final class SSOLoginActivity extends BaseActivity {

    /**
     * Starts as an empty string so a missing extra leaves it blank, which onCreate treats as a
     * reason to finish.
     */
    private String typeId = "";
    public static final String KEY_TYPE_ID = "KEY_TYPE_ID";


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeId = getIntent().getStringExtra(KEY_TYPE_ID) == null ? typeId : getIntent().getStringExtra(KEY_TYPE_ID);
        // Finishing here skips the layout, so initView never runs; onDestroy still fires and sends
        // the reset request.
        if (StringsKt.isBlank(typeId)) {
            finish();
            return;
        }
        goneTitlebar(true);
        setContentView(R.layout.activity_sso_login_layout);
        // Works with isNeedRemoveWindowBackground returning false: the window background is kept
        // while the root view is see-through.
        findViewById(R.id.root).setBackgroundColor(Color.TRANSPARENT);//设置背景为透明色
        initView();
        SSOManager.INSTANCE.setCheck(false);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The reset is fire-and-forget: success is ignored and a failure is only logged, so
        // closing never waits on the network.
        PersonCenterServiceKtxKt.getPersonCenterService().resetSSOStatus().subscribe(result -> {
        }, e -> Log.e("清除登录状态失败", e));
    }

    public final void initView() {
        // The close icon reuses whatever click handler the chosen branch puts on the cancel
        // button.
        findViewById(R.id.dialog_close).setOnClickListener(view -> findViewById(R.id.sso_cancel).performClick());
        // toIntOrNull yields null for non-numeric text, so "abc" or "5" falls through to the final
        // else and closes the screen.
        Integer type = StringsKt.toIntOrNull(typeId);
        if ((type != null && type == 1) || (type != null && type == 2)) {
            // Type 1 inserts the phone-number wording; type 2 inserts the WeChat wording.
            String typeName = (type != null && type == 1) ? "手机号" : "微信";
            TextView textView = findViewById(R.id.sso_content);
            textView.setText("您绑定的" + typeName + "已被别的账号绑走啦，快去重新绑定一个" + typeName + "吧，以免数据丢失无法找回");
            SuperTextView ssoCancel = findViewById(R.id.sso_cancel);
            ssoCancel.setText("下次再说");
            SuperTextView ssoSure = findViewById(R.id.sso__sure);
            ssoSure.setText("重新绑定");
            ssoCancel.setOnClickListener(view -> finish());
            ssoSure.setOnClickListener(view -> {
                ARouterUtils.toActivity("/personal/account_manage");
                finish();
            });
        } else if ((type != null && type == 3) || (type != null && type == 4)) {
            TextView textView = findViewById(R.id.sso_content);
            textView.setText("您的旺旺信息已被同步到别的设备上去啦，如不是您的操作可通过绑定再次找回哦~");
            SuperTextView ssoCancel = findViewById(R.id.sso_cancel);
            ssoCancel.setText("重新养狗");
            SuperTextView ssoSure = findViewById(R.id.sso__sure);
            ssoSure.setText("重新绑定");

            // Refreshes the stored user before restarting, so the splash route starts from the
            // newly fetched profile.
            ssoCancel.setOnClickListener(view -> {
                showLoading();
                RetrofitHelper.getInstance().createService(PersonCenterService.class)
                        .getUserInfo(new UserInfoRequestParams())
                        .compose(asyncRequest())
                        .subscribe((BaseResult<UserBean> result) -> {
                            dismissLoading();
                            UserInfoHelper.Companion.save(result.data());
                            // Clears the whole activity stack first, so the splash screen becomes
                            // the only screen left.
                            ActivityMgr.getInstance().finishAllActivity();
                            ARouterUtils.toActivity("/home/splash");
                        }, (Throwable throwable) -> {
                            // On failure the loading dialog is removed and the error is shown, and
                            // the screen stays open so the user can try again.
                            dismissLoading();
                            ToastUtil.showMessage(throwable);
                        });
            });

            // Same fetch and save as the cancel button, but it keeps the app stack and finishes
            // only this screen after opening account management.
            ssoSure.setOnClickListener(view -> {
                showLoading();
                RetrofitHelper.getInstance().createService(PersonCenterService.class)
                        .getUserInfo(new UserInfoRequestParams())
                        .compose(asyncRequest())
                        .subscribe((BaseResult<UserBean> result) -> {
                            dismissLoading();
                            UserInfoHelper.Companion.save(result.data());
                            ARouterUtils.toActivity("/personal/account_manage");
                            finish();
                        }, (Throwable throwable) -> {
                            dismissLoading();
                            ToastUtil.showMessage(throwable);
                        });
            });
        } else {
            finish();
        }
    }

    @Override
    protected void initStatusbar() {
        // Any status-bar setup error is printed and ignored so it cannot stop the screen from
        // showing.
        try {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.fitsSystemWindows(true);
            mImmersionBar.init();
            // Dark status-bar text is applied only where the library reports support for it.
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                mImmersionBar.statusBarDarkFont(true).init();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected boolean isNeedRemoveWindowBackground() {
        return false;
    }

    @Override
    protected void onBeforeSetContentView() {
        // With the override above returning false, this branch never runs for this screen.
        if (isNeedRemoveWindowBackground()) {
            getWindow().setBackgroundDrawable(null);
        }


    }

    /**
     * Leaving this empty turns off the back key, so the screen can close only through its buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected String getSpecifyTag() {
        return "sso_login_page";
    }
}
