/*
 * Builds an explicit ACTION_SEND text intent for one of four platform strings and starts it from
 * the given activity. Each case fixes the target package, its activity class, the app name used in
 * the failure toast and, for the two QQ-side cases, which bean field is sent. An unrecognised
 * platform returns before any intent is built. A target that is not installed ends in a toast
 * rather than an exception.
 */
package com.renmelio.common.fastread.doudou.common.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

/**
 * Hands a share to the app of its platform ("Wechat", "WechatMoments", "QQ", "QZone"): WeChat
 * gets the page url, QQ and QZone the title link.
 */
public class ShareUtils {

    /**
     * from is the dialog or page the share was started from.
     */
    public static void share(Activity activity, ShareBean bean, Object from) {
        String pkg;
        String cls;
        String name;
        // This is the default for both Wechat cases; the QQ and QZone branches overwrite it.
        String text = bean.url;
        switch (bean.platform) {
            case "Wechat":
                pkg = "com.tencent.mm";
                cls = "com.tencent.mm.ui.tools.ShareImgUI";
                name = "微信";
                break;
            case "WechatMoments":
                pkg = "com.tencent.mm";
                cls = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
                name = "微信";
                break;
            case "QQ":
                pkg = "com.tencent.mobileqq";
                cls = "com.tencent.mobileqq.activity.JumpActivity";
                name = "QQ";
                text = bean.title_url;
                break;
            case "QZone":
                pkg = "com.qzone";
                cls = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";
                name = "QQ空间";
                text = bean.title_url;
                break;
            default:
                // The match is exact and case-sensitive, so "wechat" shares nothing and shows no
                // message.
                return;
        }
        // setClassName makes the intent explicit, so no chooser appears and only that one activity
        // can receive it.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setClassName(pkg, cls)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // ActivityNotFoundException is thrown when the package or class is not installed; name
            // fills the install prompt.
            ToastUtil.showMessage("请先安装" + name);
        }
    }
}
