/*
 * End-to-end tests of the booth on the home page, run against a StubServer that keeps JSON state
 * (dog, red_packets, tasks, accelerate, fortune) and records request paths. openBooth merges the
 * given fields into the stub's dog object, opens the home page and waits until the level label is
 * filled in. Each test clicks views, uses shown to wait for a dialog of a given type and checks
 * texts, the recorded requests and the stub's state. Every read or change of the stub's state is
 * done under its lock, which the stub's request handling also uses.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney;

import static com.renmelio.earn.fastread.doudou.module.makemoney.MakeMoneyTestSupport.open;
import static com.renmelio.earn.fastread.doudou.module.makemoney.MakeMoneyTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.DividendsDetailsActivity;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.LotteryActivity;
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.AcceleratorType1Dialog;
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.AcceleratorType2Dialog;
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.CardDialog;
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.DogUpgradeFailureDialog;
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.HomeSubsidiesDialog;
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.RedPackageOpenDialog;
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.RedPackageSealDialog;
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.SuccessfullyReceivedFeedDialog;
import com.renmelio.export_module_home.interfaces.IMainHomeInterface;
import com.renmelio.export_module_make_money.bean.TaskBean;
import com.renmelio.personal.fastread.doudou.module.personal.activity.FriendsActivity;
import com.renmelio.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The booth as the home page shows it (its first tab): upgrade, red packets, dividends, accelerate, booth tasks. */
@RunWith(RobolectricTestRunner.class)
public class BoothTest {
    private final StubServer server = new StubServer();
    private Activity home;

    @Rule
    public final ExternalResource api = MakeMoneyTestSupport.api(server);

    /**
     * Each given top-level field replaces the one in the stub's dog object, and fields that are
     * not given keep their stub values.
     */
    private void openBooth(String dog) {
        synchronized (server) {
            JsonObject d = server.state().getAsJsonObject("dog");
            new JsonParser().parse(dog).getAsJsonObject().entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
        }
        home = open("/home/page");
        // The label starts with "Lv." only once the booth info has loaded, so the tests wait for
        // it before clicking anything.
        waitUntil(() -> text(home, R.id.booth_level).startsWith("Lv."));
    }

    /**
     * page may be an Activity, a View or a Dialog; anything else is cast to Dialog.
     */
    private static String text(Object page, int id) {
        View v = page instanceof Activity ? ((Activity) page).findViewById(id)
                : page instanceof View ? ((View) page).findViewById(id) : ((Dialog) page).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type) {
        // The wait passes only when the latest dialog has the asked type and is showing, so an
        // older dialog still on screen does not count.
        waitUntil(50, () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    /**
     * An upgrade raises the level (a new phase shows the packing card), then the level's red
     * packet opens; its "sure" plays a video and shows the upgrade's coins.
     */
    @Test
    public void upgradeOpensTheRedPacketThenTheCoins() {
        // From level 9 the upgrade reaches level 10, which starts a new phase and so shows the
        // packing card before the red packet.
        openBooth("{\"level\": 9, \"coin\": 2000}");
        assertEquals("Lv.9", text(home, R.id.booth_level));
        home.findViewById(R.id.booth_upgrade).performClick();
        waitUntil(() -> home.findViewById(R.id.upgrade_dog).getVisibility() == View.VISIBLE);
        CardDialog card = shown(CardDialog.class);
        assertEquals("恭喜您完成第1次打包，获得1个红包奖励，在摆摊有礼中领取。", text(card, R.id.dialog_content));
        assertEquals("Lv.10", text(home, R.id.booth_level));
        // Cancelling the card leads on to the level's red packet.
        card.findViewById(R.id.dialog_cancel).performClick();

        RedPackageOpenDialog packet = shown(RedPackageOpenDialog.class);
        assertEquals(View.GONE, home.findViewById(R.id.upgrade_dog).getVisibility());
        assertEquals("0.20", text(packet, R.id.dialog_money));
        packet.findViewById(R.id.dialog_sure).performClick();
        SuccessfullyReceivedFeedDialog coins = shown(SuccessfullyReceivedFeedDialog.class);
        assertEquals("恭喜您获得 100 金币", text(coins, R.id.tips_text));
        // The stub's coin balance is read after the upgrade and the 100-coin reward.
        synchronized (server) {
            assertEquals(300, server.state().getAsJsonObject("dog").get("coin").getAsInt());
        }
    }

    /** Packets made through the public themed constructors close from their buttons. */
    @Test
    public void themedPacketDialogsClose() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RedPackageOpenDialog open = new RedPackageOpenDialog(page, R.style.redpackage_dialog_style);
        RedPackageSealDialog seal = new RedPackageSealDialog(page, R.style.dialog_style);
        open.show();
        seal.show();
        open.findViewById(R.id.dialog_sure).performClick();
        seal.findViewById(R.id.dialog_redpackage).performClick();
        assertFalse(open.isShowing());
        assertFalse(seal.isShowing());
    }

    /** A packet closed without "sure" shows the coins at once; too few coins leave the level with a toast. */
    @Test
    public void closedPacketShowsTheCoinsAndAFailedUpgradeResets() {
        // With 600 coins the first upgrade from level 3 succeeds and the second one fails for lack
        // of coins.
        openBooth("{\"level\": 3, \"coin\": 600}");
        home.findViewById(R.id.booth_upgrade).performClick();
        // Tapping the root closes the packet without "sure", and the coins dialog follows at once.
        shown(RedPackageOpenDialog.class).findViewById(R.id.dialog_root).performClick();
        assertEquals("恭喜您获得 100 金币", text(shown(SuccessfullyReceivedFeedDialog.class), R.id.tips_text));
        waitUntil(() -> "Lv.4".equals(text(home, R.id.booth_level)));

        // The request count is taken here so only upgrade requests made after this point are
        // counted.
        int requests = server.requests.size();
        home.findViewById(R.id.booth_upgrade).performClick();
        waitUntil(() -> "金币不足，升级失败".equals(ShadowToast.getTextOfLatestToast()));
        home.findViewById(R.id.booth_upgrade).performClick();   // isUpgrade was cleared: a new try goes out
        // Two new upgrade requests are expected: the one that failed and the retry.
        waitUntil(() -> server.requests.stream().skip(requests).filter(r -> r.startsWith("dog/v1/level/upgrade")).count() == 2);
    }

    /** The sleeping dog (level 60) is compensated with a red packet that is withdrawn at once. */
    @Test
    public void failedUpgradeIsCompensated() {
        // The upgrade from 59 reaches level 60, which shows the failure dialog with a compensating
        // red packet.
        openBooth("{\"level\": 59, \"coin\": 20000}");
        home.findViewById(R.id.booth_upgrade).performClick();
        DogUpgradeFailureDialog failure = shown(DogUpgradeFailureDialog.class);
        assertTrue(text(failure, R.id.dialog_money).contains("0.20"));
        failure.findViewById(R.id.dialog_sure).performClick();
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("dog/v1/wallet/nowWithdrawal")));
        synchronized (server) {
            // The stub's fortune end time must be later than the current time in seconds.
            assertTrue(server.state().getAsJsonObject("fortune").get("until").getAsLong() > System.currentTimeMillis() / 1000);
        }
    }

    /** The subsidies grid shows the sealed packets; one opened through its seal adds to the balance. */
    @Test
    public void subsidiesGridOpensAPacket() {
        // A packet with rmb 35 appears as 0.35, so the value is in hundredths of a yuan.
        synchronized (server) {
            server.state().getAsJsonArray("red_packets").add(new JsonParser().parse(
                    "{\"id\": \"p1\", \"rmb\": 35, \"name\": \"补贴红包\", \"opened\": false}"));
        }
        // 3725 seconds is 1 h 2 min 5 s, which the grid shows as "01" and "02".
        openBooth("{\"daojishi\": 3725}");
        assertEquals("红包（1）", text(home, R.id.booth_red_package));
        assertEquals("0.50元", text(home, R.id.booth_balance));
        home.findViewById(R.id.booth_red_package).performClick();
        HomeSubsidiesDialog grid = shown(HomeSubsidiesDialog.class);
        assertEquals("01", text(grid, R.id.homesubsidies_time_when));
        assertEquals("02", text(grid, R.id.homesubsidies_time_points));
        RecyclerView packets = grid.findViewById(R.id.recyler_view);
        waitUntil(() -> packets.getChildCount() == 1);
        packets.getChildAt(0).performClick();
        shown(RedPackageSealDialog.class).findViewById(R.id.dialog_redpackage).performClick();
        assertEquals("0.35", text(shown(RedPackageOpenDialog.class), R.id.dialog_money));
        synchronized (server) {
            assertTrue(server.state().getAsJsonArray("red_packets").get(0).getAsJsonObject().get("opened").getAsBoolean());
        }
        waitUntil(() -> "红包（0）".equals(text(home, R.id.booth_red_package)));   // the booth is shown anew
        // The balance of 0.50 plus the opened 0.35 gives 0.85.
        assertEquals("0.85元", text(home, R.id.booth_balance));
    }

    /** The booth's dividends open their details. */
    @Test
    public void dividendsOpenTheirDetails() {
        openBooth("{\"fenhong_money\": \"1.20\"}");
        assertEquals("分红 1.20元", text(home, R.id.booth_dividends));
        home.findViewById(R.id.booth_dividends).performClick();
        assertEquals(DividendsDetailsActivity.class.getName(), shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A booth task in the make-money tab shows the booth: sweeping (no booth scene) is reported done and
     * can be received; a friends' task opens the friends page.
     */
    @Test
    public void boothTasksShowTheBooth() {
        // The second stub task becomes a direct-receive task for stealing friends' goods.
        synchronized (server) {
            JsonObject steal = server.state().getAsJsonArray("tasks").get(1).getAsJsonObject();
            steal.addProperty("task_code", TaskBean.TaskCode.STEAL_FRIEND_GOODS);
            steal.addProperty("task_type", TaskBean.TASK_TYPE_DIRECT_RECEIVE);
        }
        openBooth("{}");
        home.findViewById(com.renmelio.raisedog.R.id.home_tab_feed).performClick();
        RecyclerView tasks = home.findViewById(R.id.task_list);
        // The stub provides four tasks, and the list is filled after the tab switch.
        waitUntil(() -> tasks.getChildCount() == 4);
        // Tapping the first task's status goes back to tab 0, the booth.
        tasks.getChildAt(0).findViewById(R.id.status).performClick();
        assertEquals(0, ((IMainHomeInterface) home).getCurTabKey());
        home.findViewById(com.renmelio.raisedog.R.id.home_tab_feed).performClick();
        // After the booth has been shown, the first task can be received.
        waitUntil(() -> "立即领取".equals(text(tasks.getChildAt(0), R.id.status)));

        tasks.getChildAt(1).findViewById(R.id.status).performClick();
        assertEquals(FriendsActivity.class.getName(), shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());
        synchronized (server) {
            // The stub marks the friends' task with status 2 once it has been tapped.
            assertEquals(2, server.state().getAsJsonArray("tasks").get(1).getAsJsonObject().get("task_status").getAsInt());
        }
    }

    /** Accelerate after the cool-down and a video until the day's limit, then the plain limit alert. */
    @Test
    public void accelerateUntilTheLimit() {
        // The day's limit is set to two accelerations.
        synchronized (server) {
            server.state().getAsJsonObject("accelerate").addProperty("max", 2);
        }
        openBooth("{}");
        home.findViewById(R.id.booth_accelerate).performClick();
        AcceleratorType2Dialog dialog = shown(AcceleratorType2Dialog.class);
        dialog.findViewById(R.id.sure).performClick();   // still cooling down
        assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("v1/shopinfo/quicken")));
        for (int status : new int[]{1, 2}) {
            // Each round waits for the dialog's cool-down to reach 0 before tapping "sure".
            waitUntil(100, () -> dialog.getMMaxSeconds() == 0);
            // The count of booth-info requests is taken before the tap, so the wait below sees the
            // refresh that this acceleration causes.
            int booths = (int) server.requests.stream().filter(r -> r.startsWith("dog/dog/info")).count();
            dialog.findViewById(R.id.sure).performClick();
            waitUntil(() -> server.requests.stream().filter(r -> r.startsWith("dog/dog/info")).count() > booths);
            // The first acceleration leaves status 1 and the second, which reaches the limit,
            // leaves status 2.
            assertEquals(status, dialog.getMStatus());
        }
        assertEquals("好的", text(dialog, R.id.sure));
        dialog.findViewById(R.id.sure).performClick();
        assertFalse(dialog.isShowing());

        home.findViewById(R.id.booth_accelerate).performClick();
        // Once the limit is reached, the accelerate button opens the Type1 dialog with the limit
        // message.
        assertEquals("今日加速已经达上限啦，明天再来加速吧~", text(shown(AcceleratorType1Dialog.class), R.id.desc));
    }

    /** Without an accelerate card (30001) both accelerate dialogs lead to the lottery, where cards are won. */
    @Test
    public void noCardLeadsToTheLottery() {
        // failNext makes the next quicken request answer with code 30001.
        server.failNext("v1/shopinfo/quicken", 30001, "没有加速卡");
        openBooth("{}");
        home.findViewById(R.id.booth_accelerate).performClick();
        AcceleratorType2Dialog dialog = shown(AcceleratorType2Dialog.class);
        waitUntil(100, () -> dialog.getMMaxSeconds() == 0);
        dialog.findViewById(R.id.sure).performClick();
        // The no-card error puts the dialog into status 3, where "sure" opens the lottery.
        waitUntil(() -> dialog.getMStatus() == 3);
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(LotteryActivity.class.getName(), shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.booth_accelerate).performClick();
        // The accelerate button now opens the Type1 dialog, and its "sure" also starts the
        // lottery.
        shown(AcceleratorType1Dialog.class).findViewById(R.id.sure).performClick();
        assertEquals(LotteryActivity.class.getName(), shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
