/*
 * Tests binding WeChat from the account manage page without a real WeChat app. A package carrying
 * the signature value the WeChat SDK holds is installed in Robolectric's package manager. Clicking
 * the WeChat row starts an authorisation intent to that package. The test then sends a SendAuth
 * response through the SDK's message channel, creates the started entry page, and waits for the
 * page and the server to show the bound account.
 */
package com.renmelio.personal.fastread.doudou.module.login;

import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.next;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.open;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.TextView;

import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.PersonalTestSupport;
import com.renmelio.stub.server.StubServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WxBindTest {
    private final StubServer server = new StubServer();

    @Rule
    public final ExternalResource api = PersonalTestSupport.api(server);

    /** The installed WeChat app: its package with WeChat's signing certificate (as the SDK knows it). */
    private static void installWeChat(Application app) throws Exception {
        // The SDK keeps its signature value in a private static field, so it is read by reflection
        // rather than copied into the test.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        // The fake package carries exactly the value read from the SDK, so its signature matches
        // the one the SDK holds.
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /** WeChat answers the authorisation by opening the app's WXEntryActivity with the code. */
    private static void answerFromWeChat(Application app, String code) {
        // The response carries the authorisation code, with the app's own package name as state.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = app.getPackageName();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The bundle needs this token key alongside the serialized response for the SDK's message
        // channel.
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The wrapper reports com.tencent.mm as its package name, so the message goes out as if
        // sent from the WeChat package.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
    }

    /** Binding WeChat from the account page, the code exchanged by WXEntryActivity. */
    @Test
    public void bindsWeChatThroughTheWeChatApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installWeChat(app);
        Activity page = open("/personal/account_manage").get();
        TextView wechat = page.findViewById(R.id.account_wechat);
        // Waiting for the unbound label ensures the account info request has been answered before
        // the row is clicked.
        waitUntil(() -> "未绑定".equals(wechat.getText().toString()));
        page.findViewById(R.id.account_wechat_layout).performClick();
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The authorisation request asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));

        answerFromWeChat(app, "wxcode1");
        // send only starts the entry activity; next() creates and resumes it so it can exchange
        // the code with the server.
        next();
        waitUntil(() -> "微信用户".equals(wechat.getText().toString()));
        synchronized (server) {
            // The server's user now holds the open_id that the code exchange produced.
            assertEquals("oWX10001", server.state().getAsJsonObject("user").get("open_id").getAsString());
        }
    }
}
