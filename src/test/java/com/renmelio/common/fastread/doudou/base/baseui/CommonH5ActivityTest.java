package com.renmelio.common.fastread.doudou.base.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.utils.ChannelUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.DeviceUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** /common/h5 opens the url in a WebView whose JS bridge answers for the app and acts on the page. */
@RunWith(RobolectricTestRunner.class)
public class CommonH5ActivityTest {

    @Test
    public void h5PageLoadsUrlAndItsBridgeAnswersAndActs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Xutils.setContext(app);
        ARouter.init(app);
        // as the sign-in stores it (UserUtils.saveUserId also tells Bugly, which is not run here)
        app.getSharedPreferences("config", 0).edit().putString("user_id", "1001").commit();
        UserUtils.setLoginToken("token");
        DeviceUtils.saveDeviceId("device-7");

        ARouter.getInstance().build("/common/h5").withString("url", "https://h5.example/page").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Recreated as after a rotation, the page keeps its fragment, url and web history
        CommonH5Activity activity = Robolectric.buildActivity(CommonH5Activity.class, intent).setup().recreate().get();

        WebView webView = activity.h5Fragment.getWebView();
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("https://h5.example/page", shadowWebView.getLastLoadedUrl());
        JsBridge bridge = (JsBridge) shadowWebView.getJavascriptInterface(BaseH5Fragment.JS_NAME);
        assertEquals("1001", bridge.getUserId());
        assertEquals("200", bridge.getUserLoginState());
        assertEquals(app.getString(R.string.app_id), bridge.getAppId());
        assertEquals(ChannelUtils.getChannelId(), bridge.getChannelId());
        assertEquals("1.0.0", bridge.getVersionName());
        assertEquals("device-7", bridge.getDeviceId());

        // the page calls from the WebView's own thread; going back walks the page's history first
        shadowWebView.setCanGoBack(true);
        runOnBridgeThread(bridge::backToNative);
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        runOnBridgeThread(bridge::exit);
        assertTrue(activity.isFinishing());
    }

    private static void runOnBridgeThread(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call, "JavaBridge");
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
