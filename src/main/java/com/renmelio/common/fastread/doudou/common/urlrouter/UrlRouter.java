package com.renmelio.common.fastread.doudou.common.urlrouter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens an address given by a web page: a web address in the H5 page, an app address
 * (scheme://host/path?query, or /path?query) in the page routed under its path, with the query
 * as extras.
 */
public class UrlRouter {
    private final Activity mActivity;

    private UrlRouter(Activity activity) {
        mActivity = activity;
    }

    public static UrlRouter from(Activity activity) {
        return new UrlRouter(activity);
    }

    public void jump(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        Postcard postcard;
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            postcard = ARouter.getInstance().build("/common/h5").withString("url", url);
        } else {
            postcard = ARouter.getInstance().build(uri.getPath());
            for (String name : uri.getQueryParameterNames()) {
                postcard.withString(name, uri.getQueryParameter(name));
            }
        }
        postcard.navigation(mActivity);
    }
}
