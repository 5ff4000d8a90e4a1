/*
 * Tests the single-sign-on page that the app opens when a request is answered with code 77777. It
 * also tests how that page reacts to each type it is given. The first test makes the server fail
 * the next user-info request and opens the personal center. It then follows the app to the SSO
 * page, confirms, and checks that destroying the page sets the server's sso type back to "0". The
 * second test builds the page directly with a type extra, without the server.
 */
package com.renmelio.personal.fastread.doudou.module.login;

import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.next;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.nextStarted;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.open;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.PersonalTestSupport;
import com.renmelio.personal.fastread.doudou.module.login.activity.SSOLoginActivity;
import com.renmelio.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SSOLoginTest {
    private final StubServer server = new StubServer();

    @Rule
    public final ExternalResource api = PersonalTestSupport.api(server);

    /**
     * Reads the sso type from the server while holding its monitor; the first test polls it until
     * the reset arrives.
     */
    private String ssoType() {
        synchronized (server) {
            return server.state().getAsJsonObject("sso").get("type").getAsString();
        }
    }

    /** A 77777 answer opens the single-sign-on page of the login check's type; closing it resets the status. */
    @Test
    public void answer77777OpensSsoPageAndClosingResetsIt() {
        synchronized (server) {
            // Type "3" is the type the SSO page is expected to show. failNext makes only the next
            // dog/user/baseinfo request answer with code 77777 and that message.
            server.state().getAsJsonObject("sso").addProperty("type", "3");
            server.failNext("dog/user/baseinfo", 77777, "账号已在其他设备登录");
        }
        open("/personal/center");
        // Peeking leaves the started intent in place, so next() can still take it and create the
        // page.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<? extends Activity> sso = next();
        Activity page = sso.get();
        assertTrue(((TextView) page.findViewById(R.id.sso_content)).getText().toString().contains("同步到别的设备"));
        assertEquals("重新养狗", ((TextView) page.findViewById(R.id.sso_cancel)).getText().toString());
        page.findViewById(R.id.sso__sure).performClick();
        waitUntil(page::isFinishing);
        // Confirming finishes the SSO page and starts the account manage page, which is the next
        // started activity.
        assertTrue(nextStarted().endsWith("AccountManageActivity"));
        // The reset is only awaited after the page is destroyed, and it is polled because it
        // reaches the server through a request.
        sso.pause().stop().destroy();
        waitUntil(() -> "0".equals(ssoType()));
    }

    /** Types 1 and 2 ask to bind the phone or WeChat again; a blank or unknown type closes the page. */
    @Test
    public void ssoPageFollowsItsType() {
        // Each row is a type and a word its content must include; both types also show the same
        // cancel label.
        String[][] cases = {{"1", "手机号"}, {"2", "微信"}};
        for (String[] c : cases) {
            Activity page = sso(c[0]);
            assertTrue(((TextView) page.findViewById(R.id.sso_content)).getText().toString().contains(c[1]));
            assertEquals("下次再说", ((TextView) page.findViewById(R.id.sso_cancel)).getText().toString());
            page.findViewById(R.id.dialog_close).performClick();
            assertTrue(page.isFinishing());
        }
        // A blank type and "9" both leave the page finishing right after setup.
        assertTrue(sso("").isFinishing());
        assertTrue(sso("9").isFinishing());
    }

    /**
     * Builds the page from an explicit intent carrying only the type extra, so no server answer is
     * involved.
     */
    private static Activity sso(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSOLoginActivity.class).putExtra(SSOLoginActivity.KEY_TYPE_ID, type);
        return Robolectric.buildActivity(SSOLoginActivity.class, intent).setup().get();
    }
}
