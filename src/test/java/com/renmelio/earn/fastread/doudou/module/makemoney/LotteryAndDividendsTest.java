/*
 * Tests the dividends details page and the lottery wheel page under Robolectric, against a
 * StubServer whose JSON state a test may edit before it opens a page. Pages open through their
 * ARouter paths with open. waitUntil then drives the main looper until the expected views appear.
 * Reads and writes of server.state() hold the server's monitor. The carousel test builds the
 * winners adapter on its own and binds rows by hand to check how positions map onto data.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney;

import static com.renmelio.earn.fastread.doudou.module.makemoney.MakeMoneyTestSupport.open;
import static com.renmelio.earn.fastread.doudou.module.makemoney.MakeMoneyTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.DividendsDetailsActivity;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.LotteryActivity;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.LotteryResult;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.LotteryWinning;
import com.renmelio.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LotteryAndDividendsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and state, and
     * state edits never carry over between tests.
     */
    private final StubServer server = new StubServer();

    @Rule
    public final ExternalResource api = MakeMoneyTestSupport.api(server);

    @Test
    public void dividendsListedWithTheTotal() {
        DividendsDetailsActivity page = open("/make_money/dividends_details");
        RecyclerView list = page.findViewById(R.id.recycle_view);
        // Rows exist only once the server's answer is bound and laid out, so the test waits for
        // the two expected rows before reading any text.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("12.50元", ((TextView) page.findViewById(R.id.money)).getText().toString());
        // The empty layout is hidden once the list has data.
        assertEquals(View.GONE, page.<EmptyLayout>findViewById(R.id.empty_layout).getVisibility());
        View first = list.getChildAt(0);
        assertEquals("旺财", ((TextView) first.findViewById(R.id.nickname)).getText().toString());
        assertEquals("等级：60", ((TextView) first.findViewById(R.id.lv)).getText().toString());
        assertEquals("3.20元", ((TextView) first.findViewById(R.id.money)).getText().toString());
    }

    /** A spin after a video lands on the prize the stand-in drew; closing the result adds the winner. */
    @Test
    public void spinLandsOnTheDrawnPrizeAndAddsTheWinner() {
        synchronized (server) {
            JsonObject lottery = server.state().getAsJsonObject("lottery");
            lottery.addProperty("draw_num", 3);   // from the third draw on a video comes first
            // Each award of prize_type "5" gets weight 0 before the page loads; that is the same
            // type the next test uses as a lost result.
            for (JsonElement e : lottery.getAsJsonArray("awards")) {
                if ("5".equals(e.getAsJsonObject().get("prize_type").getAsString())) e.getAsJsonObject().addProperty("weight", 0);
            }
        }
        LotteryActivity page = open("/make_money/lottery");
        // ready: the prizes are in and the start button pulses
        waitUntil(() -> !text(page, R.id.text8).isEmpty() && page.findViewById(R.id.image5).getScaleX() != 1f);
        assertEquals("开始", text(page, R.id.time));
        assertEquals("0.50", text(page, R.id.money));
        RecyclerView winners = page.findViewById(R.id.recycle_view_winning);
        // The cast gives the test the winners list itself, so growth can be checked on data rather
        // than on the endless rows.
        LotteryActivity.WinningAdapter adapter = (LotteryActivity.WinningAdapter) winners.getAdapter();
        waitUntil(() -> adapter.getData().size() == 2);

        // A draw spins at least 4 s of wall time while Robolectric plays an endless animation only
        // twice, so that time passes with the looper's clock held once the wheel turns.
        page.findViewById(R.id.image5).performClick();
        // Waits in 10 ms looper steps until the spinning container shows, which marks the draw as
        // started.
        waitUntil(10, () -> page.findViewById(R.id.anim_item_container).getVisibility() == View.VISIBLE);
        long end = System.currentTimeMillis() + 4100;
        // A step of 0 keeps the looper clock still while wall time passes; at 10 ms of sleep per
        // round, 4100 ms is about 410 rounds, well under the 1500-round limit.
        waitUntil(0, () -> System.currentTimeMillis() > end);
        // After the wall-clock wait, the looper moves in 100 ms steps so the wheel can settle and
        // the result dialog can inflate.
        waitUntil(100, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.title_num) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        String prize = ((TextView) result.findViewById(R.id.title_num)).getText().toString();
        float rotation = page.findViewById(R.id.anim_item_container).getRotation();
        // Each 45 degrees of rotation moves the pointer back one cell: for example, rotation 90
        // gives 90/45 = 2 and cell 8 - 2 = 6, which is text8; rotation 315 gives 7 and cell 1,
        // which is text2.
        int cell = 8 - Math.round(rotation / 45);
        // Holds the eight prize titles in the order the cell index counts them.
        int[] titles = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text6, R.id.text7, R.id.text8, R.id.text9};
        assertEquals(prize, text(page, titles[cell]));
        synchronized (server) {
            // draw_num went from the 3 set above to 4, so the server counted exactly one draw.
            assertEquals(4, server.state().getAsJsonObject("lottery").get("draw_num").getAsInt());
        }

        result.findViewById(R.id.dialog_cancel).performClick();
        waitUntil(() -> adapter.getData().size() == 3);
        // The added winner is found by its user name; if it is missing, get() throws and the test
        // fails.
        LotteryWinning added = adapter.getData().stream().filter(w -> "养狗达人".equals(w.user_name)).findFirst().get();
        assertEquals(prize, added.describe);
        waitUntil(() -> !"开始".equals(text(page, R.id.time)));
    }

    /** A result without cooling time, with none configured either, closes into a cool-down. */
    @Test
    public void resultWithNoCoolingTimeCloses() {
        synchronized (server) {
            // With config_cooling_time gone, neither the result nor the lottery config gives a
            // cooling time.
            server.state().getAsJsonObject("lottery").remove("config_cooling_time");
        }
        LotteryActivity page = open("/make_money/lottery");
        waitUntil(() -> !text(page, R.id.text8).isEmpty() && page.findViewById(R.id.image5).getScaleX() != 1f);
        LotteryResult lost = new LotteryResult();
        lost.prize_type = "5";
        // Calls showDialog on the wheel view through reflection, so the result dialog opens
        // without a spin or a server draw.
        ReflectionHelpers.callInstanceMethod(page.findViewById(R.id.zhuanpan), "showDialog", ClassParameter.from(LotteryResult.class, lost));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        waitUntil(() -> !"开始".equals(text(page, R.id.time)));
    }

    /**
     * Returns "" for a missing view, so waitUntil conditions can be checked before the page has
     * inflated or bound its prize cells.
     */
    private static String text(android.app.Activity page, int id) {
        TextView view = page.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Row p of the winners carousel shows item p % size, and a winner put in by the page's rule shows at its row. */
    @Test
    public void carouselMapsPositionsOntoTheData() {
        LotteryActivity.WinningAdapter adapter = new LotteryActivity.WinningAdapter();
        adapter.setData(Arrays.asList(winner("a"), winner("b"), winner("c")));
        RecyclerView parent = new RecyclerView(org.robolectric.RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        // Integer.MAX_VALUE items make the carousel effectively endless.
        assertEquals(Integer.MAX_VALUE, adapter.getItemCount());
        // Position 3 with three items gives 3 % 3 = 0, which is "a"; position 5 gives 5 % 3 = 2,
        // which is "c".
        assertEquals("恭喜 a 抽中了x", bind(adapter, parent, 3));
        assertEquals("恭喜 c 抽中了x", bind(adapter, parent, 5));
        int row = 4 + 2;
        // Inserting at 6 % (3 + 1) = 2 gives a, b, new, c; binding row 6 then reads 6 % 4 = 2,
        // which is "new".
        adapter.getData().add(row % (adapter.getData().size() + 1), winner("new"));
        assertEquals("恭喜 new 抽中了x", bind(adapter, parent, row));
    }

    /**
     * Every winner describes "x", so bound texts differ only by name.
     */
    private static LotteryWinning winner(String name) {
        LotteryWinning w = new LotteryWinning();
        w.user_name = name;
        w.describe = "x";
        return w;
    }

    /**
     * Each call makes a new holder of view type 0, binds it at the given position and returns its
     * winning_text.
     */
    private static String bind(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, RecyclerView parent, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.winning_text)).getText().toString();
    }
}
