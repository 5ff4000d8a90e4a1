/*
 * Exercises the personal centre page and the services it offers other modules through ARouter.
 * Each test opens the page against a StubServer and edits its JSON state under
 * synchronized(server) before it triggers a reload. Results are read from views, toasts, started
 * activities and MMKV preferences, and values that depend on a server reply are waited for with
 * waitUntil before they are asserted.
 */
package com.renmelio.personal.fastread.doudou.module.personal;

import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.next;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.nextStarted;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.open;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.utils.MMKVStorageUtils;
import com.renmelio.export_module_home.interfaces.MainFrameRedPointCenter;
import com.renmelio.export_module_message.bean.MessageBean;
import com.renmelio.export_module_message.interfaces.IDisposeMessage;
import com.renmelio.export_module_message.interfaces.IMessageService;
import com.renmelio.export_personal_center.bean.UserBean;
import com.renmelio.export_personal_center.event.WithdrawEvent;
import com.renmelio.export_personal_center.interfaces.ConfigService;
import com.renmelio.export_personal_center.interfaces.IPersonService;
import com.renmelio.export_personal_center.params.UserInfoRequestParams;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.PersonalTestSupport;
import com.renmelio.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest {
    private final StubServer server = new StubServer();

    @Rule
    public final ExternalResource api = PersonalTestSupport.api(server);

    /** User and balance, the pages it opens, the invite entry hidden for good once a code is entered. */
    @Test
    public void showsUserAndBalanceAndHidesInviteEntryOnceCodeEntered() {
        // The controller is kept, not only its activity, so the test can later pause and resume
        // the page.
        ActivityController<? extends Activity> centre = open("/personal/center");
        Activity page = centre.get();
        TextView balance = page.findViewById(R.id.change_layout_num);
        // Balance and ID are asserted with no wait of their own, so they must be filled no later
        // than the user name.
        waitUntil(() -> "养狗达人".equals(((TextView) page.findViewById(R.id.user_name)).getText().toString()));
        // The server holds rmb_balance 50, as servesOtherModules asserts, and it shows as 0.50,
        // just as 1234 shows as 12.34 below: hundredths printed with two decimals.
        assertEquals("0.50", balance.getText().toString());
        assertEquals("ID: 10001", ((TextView) page.findViewById(R.id.user_id)).getText().toString());
        // Opening the centre must already have stored false under key_withdrawal_guide for this
        // user, marking the guide as seen.
        assertFalse("guide once", MMKVStorageUtils.getPreferenceWithUserId("key_withdrawal_guide", true));

        synchronized (server) {
            // Changing the server's balance changes nothing on screen by itself, and posting
            // WithdrawEvent is what brings the new value in.
            server.state().getAsJsonObject("user").addProperty("rmb_balance", 1234);
        }
        EventBus.getDefault().post(new WithdrawEvent());
        waitUntil(() -> "12.34".equals(balance.getText().toString()));

        page.findViewById(R.id.person_info_layout_click).performClick();
        // Checked by suffix, so only the class name matters.
        assertTrue(nextStarted().endsWith("UserInfoActivity"));
        page.findViewById(R.id.accountmanagement_layout).performClick();
        assertTrue(nextStarted().endsWith("AccountManageActivity"));

        View invite = page.findViewById(R.id.invite_layout);
        assertEquals(View.VISIBLE, invite.getVisibility());
        invite.performClick();
        // next() gives the activity that the invite click started, here the invite-code page.
        Activity code = next().get();
        ((EditText) code.findViewById(R.id.invite_code_input)).setText("DOG10004");
        code.findViewById(R.id.invite_code_submit).performClick();
        // The code page finishes itself once the code is accepted.
        waitUntil(code::isFinishing);
        // Pause then resume runs onResume on the same activity, so the invite view fetched earlier
        // is still the one on screen.
        centre.pause().resume();
        waitUntil(() -> invite.getVisibility() == View.GONE);
        // The hide flag is stored per user in MMKV, so the entry stays hidden on later visits.
        assertTrue(MMKVStorageUtils.getPreferenceWithUserId("is_hide_invite_code", false));
    }

    /** The user for other modules, the splash's config and feedback red point, messages to the centre's dot. */
    @Test
    public void servesOtherModules() {
        UserBean user = ARouter.getInstance().navigation(IPersonService.class)
                .getUserInfo(new UserInfoRequestParams(0, 1, 1, 1, 1)).blockingFirst();
        assertEquals(50, user.rmb_balance);

        synchronized (server) {
            // Marking the first feedback item unread with '0' is what should light the feedback
            // red point.
            server.state().getAsJsonObject("feedback").getAsJsonArray("items").get(0).getAsJsonObject().addProperty("is_read", "0");
        }
        Activity page = open("/personal/center").get();
        ARouter.getInstance().navigation(ConfigService.class).initConfig(page);
        // One wait covers two effects of initConfig: the feedback red point, and
        // splash_home_ad_seconds saved as '30'.
        waitUntil(() -> MainFrameRedPointCenter.getInstance().hasFeedbackRedPoint()
                && "30".equals(MMKVStorageUtils.getPreference("splash_home_ad_seconds", "")));

        View dot = page.findViewById(R.id.msg_red_point);
        // The dot starts hidden, so a later VISIBLE can only come from the message.
        assertEquals(View.GONE, dot.getVisibility());
        ((IDisposeMessage) ARouter.getInstance().navigation(IMessageService.class)).disposeMessage(new MessageBean());
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        page.findViewById(R.id.msg_container).performClick();
        // The click hides the dot at once, with no wait, and stores false under
        // need_show_msg_point for this user.
        assertEquals(View.GONE, dot.getVisibility());
        assertFalse(MMKVStorageUtils.getPreferenceWithUserId("need_show_msg_point", true));
    }

    /** 检查更新 asks the server: a newer version is told and lights the red point, the same one is told as the newest. */
    @Test
    public void checksForUpdateOnTheServer() {
        Activity page = open("/personal/center").get();
        View point = page.findViewById(R.id.version_update_red_point);
        // Each case gives the server's version_name, the expected toast and the red point's
        // visibility. The installed version is 1.0.0, as aboutShowsNameAndVersion shows, so 1.0.1
        // is newer and 1.0.0 is the same.
        Object[][] cases = {{"1.0.1", "发现新版本 1.0.1", View.VISIBLE}, {"1.0.0", "已是最新版本", View.GONE}};
        for (Object[] c : cases) {
            synchronized (server) {
                server.state().getAsJsonObject("app_version").addProperty("version_name", (String) c[0]);
            }
            page.findViewById(R.id.update_layout).performClick();
            // The two toast texts differ, so the second pass cannot be satisfied by the first
            // pass's toast.
            waitUntil(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
            // The second case also shows that the point lit by the first one is turned off again.
            assertEquals(c[2], point.getVisibility());
        }
    }

    /** 关于我们 shows the app's name and the installed version. */
    @Test
    public void aboutShowsNameAndVersion() {
        open("/personal/center").get().findViewById(R.id.about_layout).performClick();
        Activity about = next().get();
        assertEquals("关于我们", about.getTitle().toString());
        // The trailing ' | ' follows the same joining as the expected strings of the other tests.
        assertEquals("养狗赚钱\n版本 1.0.0 | ", PersonalTestSupport.text(about.findViewById(R.id.base_content)));
    }
}
