/*
 * Tests the make-money tab hosted in MakeMoneyTestSupport.Home, whose getTopTask and resetTopTask
 * hand the tab a task code and count the resets. Some tests open the tab against the server, wait
 * for its 7 sign-in rows and 4 task rows, click through, and then read the coin balance back from
 * server state under the server's monitor. Others put hand-built SignInListAdapter or
 * TaskListAdapter instances on the page's lists. These check receive badges, status labels,
 * countdown endings and leftover animations without server data. Every wait drives the main looper
 * through waitUntil or idleFor, because nothing binds or animates until the looper runs.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney;

import static com.renmelio.earn.fastread.doudou.module.makemoney.MakeMoneyTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.MakeMoneyTestSupport.Home;
import com.renmelio.earn.fastread.doudou.module.makemoney.adapter.SignInListAdapter;
import com.renmelio.earn.fastread.doudou.module.makemoney.adapter.TaskListAdapter;
import com.renmelio.export_module_make_money.bean.SignInBeanNew;
import com.renmelio.export_module_make_money.bean.SignInfo;
import com.renmelio.export_module_make_money.bean.TaskBean;
import com.renmelio.export_module_make_money.event.TaskEvent;
import com.renmelio.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The home page's make-money tab: daily sign-in, the task list, the reward and share dialogs they open. */
@RunWith(RobolectricTestRunner.class)
public class MakeMoneyTabTest {
    private final StubServer server = new StubServer();

    /**
     * The rule starts and sets up the server before each test and stops it after.
     */
    @Rule
    public final ExternalResource api = MakeMoneyTestSupport.api(server);

    private Home openTab() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The tab is ready only when both lists hold their server rows: seven sign-in days and
        // four tasks.
        waitUntil(() -> list(home, R.id.sign_in_list).getChildCount() == 7 && list(home, R.id.task_list).getChildCount() == 4);
        return home;
    }

    @Test
    public void signingTheFirstDayShowsItReceived() {
        Home home = openTab();
        View day1 = list(home, R.id.sign_in_list).getChildAt(0);
        // Before signing, the first day shows the receive badge and its +10 reward.
        assertEquals(View.VISIBLE, day1.findViewById(R.id.receiving).getVisibility());
        assertEquals("+10", text(day1, R.id.feed_num));

        day1.performClick();
        waitUntil(() -> "已领取".equals(text(list(home, R.id.sign_in_list).getChildAt(0), R.id.title)));
        // After today is signed, no day shows the receive badge.
        for (int i = 0; i < 7; i++) {
            assertEquals(View.GONE, list(home, R.id.sign_in_list).getChildAt(i).findViewById(R.id.receiving).getVisibility());
        }
        synchronized (server) {
            // Both 810 here and 850 in the task test sit above a common balance of 800, by the +10
            // and the 50 coins the page shows.
            assertEquals(810, server.state().getAsJsonObject("dog").get("coin").getAsInt());
        }
    }

    /** Only the first day not yet signed can be tapped (it shows the receive badge), and only while today is not signed. */
    @Test
    public void onlyTheFirstUnsignedDayIsClickableBeforeTodaysSignIn() {
        // No wait is needed here, because the hand-built adapter below replaces whatever the
        // server sends.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        RecyclerView view = list(home, R.id.sign_in_list);
        // Day 1 is signed, and days 2 and 3 are not.
        SignInListAdapter adapter = new SignInListAdapter(home, Arrays.asList(day(1, 1), day(2, 0), day(3, 0)));
        view.setAdapter(adapter);
        // Without a SignInfo, no day shows the badge.
        assertEquals("000", badges(view));
        SignInfo info = new SignInfo();
        // A fresh SignInfo leaves is_today_sign at its default 0, so only day 2, the first
        // unsigned day, gets the badge.
        adapter.setSignInfo(info);
        adapter.notifyDataSetChanged();
        assertEquals("010", badges(view));
        info.is_today_sign = 1;
        adapter.notifyDataSetChanged();
        assertEquals("000", badges(view));
    }

    private static String badges(RecyclerView view) {
        // Idles the looper, then measures and lays out at 1000 by 1000 so the rows exist without
        // waiting for a frame; the result has one digit per row.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        view.measure(0, 0);
        view.layout(0, 0, 1000, 1000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            shown.append(view.getChildAt(i).findViewById(R.id.receiving).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return shown.toString();
    }

    /** A task is done, then received: its coins show in the reward dialog and the task shows done. */
    @Test
    public void aTaskIsDoneThenReceivedWithItsCoinsDialog() {
        Home home = openTab();
        // Setting topTask before the clicks lets the later assertion see that completing the task
        // resets it exactly once.
        home.topTask = "4";
        assertEquals("去完成", status(home, 2).getText().toString());
        status(home, 2).performClick();
        // contentEquals compares against the CharSequence from getText without converting it.
        waitUntil(() -> "立即领取".contentEquals(status(home, 2).getText()));

        // The second click receives the task, which shows the done label and opens the reward
        // dialog read next.
        status(home, 2).performClick();
        waitUntil(() -> "已完成".contentEquals(status(home, 2).getText()));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您获得 50 金币", ((TextView) reward.findViewById(R.id.tips_text)).getText().toString());
        assertEquals(1, home.resets);
        synchronized (server) {
            assertEquals(850, server.state().getAsJsonObject("dog").get("coin").getAsInt());
        }
    }

    /** Inviting opens the share dialog; QQ gets the share link. */
    @Test
    public void theInviteTaskSharesToQq() {
        Home home = openTab();
        assertEquals("去邀请", status(home, 3).getText().toString());
        status(home, 3).performClick();
        // The share dialog counts as open once a dialog with a qzone view is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.qzone) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.qq).performClick();

        // The share click starts an activity, which the shadow records instead of launching.
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getComponent().getPackageName());
        assertEquals("https://share.example/invite?code=DOG10001", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing also dismisses the dialog.
        assertFalse(share.isShowing());
    }

    /** Each status has its label; a countdown ends in "to do" for a video task and "receive" for others. */
    @Test
    public void taskStatusesAndTheEndOfACountdown() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Records TaskEvents from the bus, so the test can check that the countdown endings posted
        // at least one.
        TaskEvents events = new TaskEvents();
        EventBus.getDefault().register(events);
        // The countdown end is in unix seconds, 3 from now, matching the countdown_time_unix
        // field.
        long end = System.currentTimeMillis() / 1000 + 3;
        // The first five tasks, with statuses 2, 2, 3, 4 and 5, map in order onto labels; the
        // second has type 4 and shows the invite label despite status 2. The last two count down
        // with status 1, one of type 2 and one of type 1.
        List<TaskBean> tasks = new ArrayList<>(Arrays.asList(task("1", 2, 1, 0), task("7", 2, 4, 0), task("2", 3, 1, 0),
                task("3", 4, 1, 0), task("5", 5, 1, 0), task("6", 1, 2, end), task("9", 1, 1, end)));
        RecyclerView view = list(home, R.id.task_list);
        // An empty pulse map means no row pulses.
        TaskListAdapter adapter = new TaskListAdapter(home, tasks, view, new HashMap<>());
        view.setAdapter(adapter);
        // One 17 ms frame lets the RecyclerView bind and lay out its rows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        String[] labels = {"去完成", "去邀请", "立即领取", "已完成", "未完成"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) view.getChildAt(i).findViewById(R.id.status)).getText().toString());
        }
        assertTrue(((TextView) view.getChildAt(5).findViewById(R.id.status)).getText().toString().endsWith("秒"));

        // the end passes on the wall clock (the adapter's) and on the looper's (the timers')
        waitUntil(0, () -> System.currentTimeMillis() / 1000 > end);
        // The type 2 task ends at status 2 and the type 1 task at status 3, matching the labels in
        // the method comment.
        waitUntil(() -> tasks.get(5).task_status == 2 && tasks.get(6).task_status == 3);
        assertFalse(events.seen.isEmpty());
        // Unregisters the subscriber and detaches the adapter, so neither reaches the bus or the
        // list in later tests.
        EventBus.getDefault().unregister(events);
        adapter.detach();
    }

    /** A pulsing task that is received stops pulsing; no row keeps an animation running. */
    @Test
    public void rowsKeepNoAnimationRunning() {
        Home home = openTab();
        // A second of looper time lets the tab's own animations run their course before the
        // baseline is taken.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        int running = AnimationHandler.getAnimationCount();   // left by earlier tests of this thread
        List<TaskBean> tasks = Arrays.asList(task("2", 3, 1, 0), task("1", 2, 1, 0));
        HashMap<String, Boolean> pulse = new HashMap<>();
        // Only task "2" pulses.
        pulse.put("2", true);
        TaskListAdapter adapter = new TaskListAdapter(home, tasks, list(home, R.id.task_list), pulse);
        list(home, R.id.task_list).setAdapter(adapter);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        // Status 4 is the done state, so after the rebind the row should stop pulsing.
        tasks.get(0).task_status = 4;
        adapter.notifyDataSetChanged();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The count returns to the baseline, so the stopped pulse left no animation registered.
        assertEquals(running, AnimationHandler.getAnimationCount());
    }

    /**
     * Collects every TaskEvent the bus delivers while it is registered.
     */
    public static class TaskEvents {
        final List<TaskEvent> seen = new ArrayList<>();

        @Subscribe
        public void on(TaskEvent e) {
            seen.add(e);
        }
    }

    /**
     * Builds a day with its week number and a signin flag, 1 for signed and 0 for not.
     */
    private static SignInBeanNew day(int week, int signed) {
        SignInBeanNew day = new SignInBeanNew();
        day.week = week;
        day.signin = signed;
        return day;
    }

    /**
     * Builds a task named "task " plus its code; countdownEnd is in unix seconds, and 0 is used
     * for no countdown.
     */
    private static TaskBean task(String code, int status, int type, long countdownEnd) {
        TaskBean task = new TaskBean();
        task.task_code = code;
        task.task_status = status;
        task.task_type = type;
        task.countdown_time_unix = countdownEnd;
        task.task_name = "task " + code;
        return task;
    }

    private static RecyclerView list(Home home, int id) {
        return home.findViewById(id);
    }

    /**
     * Returns the status view of the given task row, which must already be laid out.
     */
    private static TextView status(Home home, int row) {
        return list(home, R.id.task_list).getChildAt(row).findViewById(R.id.status);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
