/*
 * Tests the phone-binding page, opened through ARouter, against a StubServer. The bind flow asks
 * the server for an SMS code and reads that code from the server's sms_codes state. It submits the
 * code, then clicks through a risk dialog and an unbind dialog until the page finishes. The
 * BindInfo events this class collects from EventBus are checked against the server's user records.
 * The second test runs a table of inputs through the bind button's enable rule and the
 * code-sending check.
 */
package com.renmelio.personal.fastread.doudou.module.login;

import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.open;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.PersonalTestSupport;
import com.renmelio.personal.fastread.doudou.module.login.event.BindInfo;
import com.renmelio.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    private final StubServer server = new StubServer();
    /**
     * Filled by onBind in arrival order, so index 0 is the first bind event of the test.
     */
    private final List<BindInfo> binds = new ArrayList<>();

    @Rule
    public final ExternalResource api = PersonalTestSupport.api(server);

    /**
     * Registering before each test and unregistering after keeps the default bus from delivering
     * later events to a finished test instance.
     */
    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onBind(BindInfo info) {
        binds.add(info);
    }

    /**
     * Returns null when the server holds no code for the phone. The read holds the server's
     * monitor like every other state access.
     */
    private String sentCode(String phone) {
        synchronized (server) {
            JsonObject codes = server.state().getAsJsonObject("sms_codes");
            return codes.has(phone) ? codes.get(phone).getAsString() : null;
        }
    }

    /** A phone bound to another account (66666, its nickname shown) is taken from it through the two dialogs. */
    @Test
    public void bindsPhoneHeldByAnotherAccountAfterUnbindingIt() {
        Activity page = open("/personal/login_bind_phone").get();
        ((EditText) page.findViewById(R.id.input_phone)).setText("13800000002");
        TextView send = page.findViewById(R.id.send_validation_code);
        send.performClick();
        // The button switches to its resend text only after the send request is handled, so the
        // code can be read from the server after this wait.
        waitUntil(() -> send.getText().toString().startsWith("重新获取"));
        ((EditText) page.findViewById(R.id.input_validation_code)).setText(sentCode("13800000002"));
        page.findViewById(R.id.user_login).performClick();

        // Waiting for the title view as well as a dialog keeps polling past any latest dialog that
        // lacks this layout.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null);
        Dialog risk = ShadowDialog.getLatestDialog();
        assertEquals("风险提示", ((TextView) risk.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) risk.findViewById(R.id.content)).getText().toString().startsWith("该手机号已绑定在“小明”上"));
        // In both dialogs it is the dialog_cancel button that moves the flow on: from the risk
        // dialog to the unbind dialog, then to the bind.
        risk.findViewById(R.id.dialog_cancel).performClick();
        Dialog unbind = ShadowDialog.getLatestDialog();
        assertEquals("解绑提示", ((TextView) unbind.findViewById(R.id.title)).getText().toString());
        unbind.findViewById(R.id.dialog_cancel).performClick();

        // The page finishing and the success toast are awaited together because both follow the
        // asynchronous bind request.
        waitUntil(() -> page.isFinishing() && "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", binds.get(0).type);
        assertEquals("13800000002", binds.get(0).ext.phone);
        synchronized (server) {
            assertEquals("13800000002", server.state().getAsJsonObject("user").get("phone").getAsString());
            // The first entry of users is the account that held the number; its phone is now empty
            // while the logged-in user holds it.
            assertEquals("", server.state().getAsJsonArray("users").get(0).getAsJsonObject().get("phone").getAsString());
        }
    }

    /** The bind button needs an 11-character phone and a code of 4 to 6 digits; the code is sent only to 11 characters. */
    @Test
    public void checksPhoneAndCode() {
        Activity page = open("/personal/login_bind_phone").get();
        EditText phone = page.findViewById(R.id.input_phone);
        EditText code = page.findViewById(R.id.input_validation_code);
        TextView bind = page.findViewById(R.id.user_login);
        // Each row is phone, code and the expected enabled state. A 10-character phone, a 3-digit
        // code and a code with a letter all disable the button, while 4 and 6 digits enable it
        // with an 11-character phone.
        String[][] cases = {{"1380000000", "1234", "false"}, {"13800000009", "123", "false"}, {"13800000009", "12a4", "false"},
                {"13800000009", "1234", "true"}, {"13800000009", "123456", "true"}};
        for (String[] c : cases) {
            phone.setText(c[0]);
            code.setText(c[1]);
            assertEquals(c[0] + "/" + c[1], Boolean.parseBoolean(c[2]), bind.isEnabled());
        }
        // With only 10 characters no code is requested. The send button stays enabled and a toast
        // reports the bad format instead.
        phone.setText("1380000000");
        page.findViewById(R.id.send_validation_code).performClick();
        assertTrue(page.findViewById(R.id.send_validation_code).isEnabled());
        waitUntil(() -> "输入的手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
    }
}
