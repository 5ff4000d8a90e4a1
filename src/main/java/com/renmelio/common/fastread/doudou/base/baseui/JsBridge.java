/*
 * Exposes methods to page JavaScript through @JavascriptInterface, bound to one Activity. Calls
 * that act on the UI, such as routing a URL, finishing or going back, are posted with
 * runOnUiThread, because WebView invokes bridge methods off the main thread. The getters return
 * user, login, device, channel and app data directly as strings or ints.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.utils.ChannelUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.DeviceUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;

public class JsBridge {
    private Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface public void jump(String url) {
        // Ignores calls that arrive after the activity started finishing, so no routing starts
        // from a closing screen.
        if (activity.isFinishing()) {
            return;
        }

        LogUtil.logd("wcy", "url=" + url);
        activity.runOnUiThread(() -> UrlRouter.from(activity).jump(url));
    }

    @JavascriptInterface public void exit() {
        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(activity::finish);
    }

    @JavascriptInterface public String getUserId() {
        return UserUtils.getUserId();
    }

    @JavascriptInterface public String getUserLoginState() {
        // Returns "200" when logged in and "0" otherwise, as a string rather than a boolean.
        return String.valueOf(UserUtils.isLogin() ? 200 : 0);
    }

    @JavascriptInterface public int getStatusHeight() {
        // Scales the status bar height by 0.6 and truncates; a height of 75 px gives 45.
        return (int) (DisplayUtils.getStatusBarHeight(Xutils.getContext())*0.6f);
    }

    /**
     * 启动微信
     */
    @JavascriptInterface public void launchWeChat() {
        // Targets a fixed package's launcher activity as a new task. If it is not installed,
        // startActivity throws ActivityNotFoundException and a toast is shown instead.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showMessage("检查到您手机没有安装微信，请安装后使用该功能.");
        }
    }


    /**
     * @return 获取APPID
     */
    @JavascriptInterface public String getAppId() {
        return Xutils.getContext().getResources().getString(R.string.app_id);
    }

    @JavascriptInterface public String getChannelId() {
        return ChannelUtils.getChannelId();
    }

    @JavascriptInterface public String getVersionName() {
        return Utils.getVersionName(Xutils.getContext());
    }

    @JavascriptInterface public void backToNative() {
        // Delegates to the activity's own back handling, which in CommonH5Activity walks WebView
        // history before leaving.
        activity.runOnUiThread(activity::onBackPressed);
    }

    @JavascriptInterface public String getDeviceId() {
        return DeviceUtils.getDeviceId();
    }

    @JavascriptInterface public void activityShare(String content, int redpoint_id) {
    }

    @JavascriptInterface public void activityPay(String json, int payType) {
        // The two-argument form forwards to the three-argument one with a vipType of 2.
        activityPay(json, payType, 2);
    }

    @JavascriptInterface public int collectChips() {
        // Always reports 0 to the page.
        return 0;
    }

    @JavascriptInterface public void activityCardShare(String url, String itemId) {
    }

    @JavascriptInterface public void activityPay(String json, int payType, int vipType) {
    }
}
