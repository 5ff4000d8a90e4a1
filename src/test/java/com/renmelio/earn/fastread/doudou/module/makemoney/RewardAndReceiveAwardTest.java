/*
 * Drives two money screens end to end under Robolectric against a StubServer whose JSON state the
 * tests seed and then read back. The rule from MakeMoneyTestSupport prepares the server before
 * each test and stops it after. Each test builds a page and lets the main looper run, or polls
 * with waitUntil, until the views reach the expected state. It then checks both the shown text and
 * the server's state. Every read or write of server.state() holds the server's monitor.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney;

import static com.renmelio.earn.fastread.doudou.module.makemoney.MakeMoneyTestSupport.open;
import static com.renmelio.earn.fastread.doudou.module.makemoney.MakeMoneyTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.ReceiveAwardActivity;
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.SuccessfullyReceivedFeedDialog;
import com.renmelio.export_module_make_money.event.TaskEvent;
import com.renmelio.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RewardAndReceiveAwardTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh server and fresh state.
     */
    private final StubServer server = new StubServer();

    /**
     * The rule is built from the server field, which is declared first so it is already set when
     * this initializer runs.
     */
    @Rule
    public final ExternalResource api = MakeMoneyTestSupport.api(server);

    /** The coins dialog shows a feed ad, lets itself be closed after 3 s, and doubles the coins after a video. */
    @Test
    public void rewardDialogShowsAFeedAdAndDoublesAfterAVideo() {
        synchronized (server) {
            // The dialog below is shown with 30 coins, and the emitted GET_COIN event is expected
            // to carry 30 as well. The final coin total of 830 depends on this value together with
            // the server's seeded balance.
            server.state().getAsJsonObject("dog").addProperty("last_free_coin", 30);
        }
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SuccessfullyReceivedFeedDialog dialog = SuccessfullyReceivedFeedDialog.show(page, 30, 0,
                SuccessfullyReceivedFeedDialog.TYPE_FREE, "", "", "");
        // About one frame of main-looper time lets the ad attach and the countdown show its first
        // value before the checks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));   // its first frame
        assertEquals(1, dialog.<ViewGroup>findViewById(R.id.ad_container).getChildCount());
        assertEquals("3s", dialog.<TextView>findViewById(R.id.s_time_info).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.r_close).getVisibility());
        // Taken after the first frame, so the 3000 ms lower bound below is measured from when the
        // countdown was already showing.
        long loaded = SystemClock.uptimeMillis();
        waitUntil(() -> dialog.findViewById(R.id.r_close).getVisibility() == View.VISIBLE);
        assertTrue(SystemClock.uptimeMillis() - loaded >= 3000);

        // Registered only around the video click, so the first collected event is the one that
        // click causes. It is unregistered before the asserts so the default bus does not keep it
        // after this test.
        MakeMoneyTabTest.TaskEvents events = new MakeMoneyTabTest.TaskEvents();
        EventBus.getDefault().register(events);
        dialog.findViewById(R.id.get_reward_watch_video).performClick();
        waitUntil(() -> !events.seen.isEmpty());
        EventBus.getDefault().unregister(events);
        assertEquals(TaskEvent.GET_COIN, events.seen.get(0).type);
        assertEquals(30, events.seen.get(0).coin);
        assertEquals("恭喜您获得 30 金币", dialog.<TextView>findViewById(R.id.tips_text).getText().toString());
        synchronized (server) {
            assertEquals(830, server.state().getAsJsonObject("dog").get("coin").getAsInt());
        }
    }

    /** Opened as friends opens it: gift packs and invited friends, each received after a video. */
    @Test
    public void receiveAwardPageReceivesAGiftAndAnInviteReward() {
        ReceiveAwardActivity page = open("/make_money/receive_award");
        RecyclerView gifts = page.findViewById(R.id.gift_list);
        RecyclerView invites = page.findViewById(R.id.invite_list);
        // Both lists fill only after their requests are answered, so the wait needs both row
        // counts: 3 gift rows and 2 invite rows.
        waitUntil(() -> gifts.getChildCount() == 3 && invites.getChildCount() == 2);
        assertEquals("领取", button(gifts, 0));
        assertEquals("未完成", button(gifts, 1));
        // The first gift row is the one at 100% progress, which is why its button reads as
        // receivable while the second does not.
        assertEquals("可领0.1元，进度100%", ((TextView) gifts.getChildAt(0).findViewById(R.id.desc)).getText().toString());

        // Each receive is awaited until its button changes before the next click, so the two
        // rewards are granted one after the other.
        gifts.getChildAt(0).findViewById(R.id.receive).performClick();
        waitUntil(() -> "已领取".equals(button(gifts, 0)));
        invites.getChildAt(0).findViewById(R.id.receive).performClick();
        waitUntil(() -> "已领取".equals(button(invites, 0)));
        synchronized (server) {
            // The balance is checked only after both receives, so 110 reflects the gift reward and
            // the invite reward together on top of the seeded balance.
            assertEquals(110, server.state().getAsJsonObject("user").get("rmb_balance").getAsInt());
        }
    }

    /**
     * The row index counts the list's attached child views, so it only reaches rows that are
     * currently laid out.
     */
    private static String button(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.receive)).getText().toString();
    }
}
