/*
 * Drives the wallet page against a StubServer whose rule also loads the ad configuration before
 * each test. Results are read from the balance text, the options list, the detail tabs, popup and
 * dialog texts, and the request paths the server logs.
 */
package com.renmelio.personal.fastread.doudou.module.personal;

import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.open;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.row;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.text;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmelio.common.fastread.doudou.common.business.ad.export.util.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.PersonalTestSupport;
import com.renmelio.personal.fastread.doudou.module.login.event.WxInfoEvent;
import com.renmelio.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private final StubServer server = new StubServer();

    @Rule
    public final ExternalResource api = PersonalTestSupport.api(server, s -> {
        // The server is started, then the ad config is requested with false and awaited until
        // ADConfigs holds it, so ad-driven steps do not run ahead of the config.
        PersonalTestSupport.start(s);
        AdUtils.updateAdConfig(false);
        waitUntil(() -> ADConfigs.getConfigs() != null);
    });

    private static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns '' while the latest dialog is hidden or lacks the view, so waitUntil can poll it
        // before the dialog appears.
        TextView text = d.isShowing() ? d.findViewById(id) : null;
        return text == null ? "" : text.getText().toString();
    }

    private boolean asked(String path, String params) {
        // A request counts when the path is followed directly by '?' and the rest contains params:
        // 'v1/d/wallet/rmb?page=2' matches the path 'v1/d/wallet/rmb' with 'page=2'.
        return server.requests.stream().anyMatch(r -> r.startsWith(path + "?") && r.contains(params));
    }

    /**
     * Balance and options with the tip of the missing condition, the detail tab paged to its
     * end, a withdrawal that waits for WeChat, plays the video and lowers the balance, a refused one.
     */
    @Test
    public void pagesTabsAndWithdrawsAfterWeChatAndVideo() {
        synchronized (server) {
            JsonArray details = server.state().getAsJsonObject("wallet").getAsJsonArray("details");
            // Twenty-five extra entries, of which page 2 is requested but page 3 is not.
            for (int i = 1; i <= 25; i++) {
                JsonObject d = new JsonObject();
                d.addProperty("type_title", "奖励" + i);
                d.addProperty("rmb", "2");
                d.addProperty("type_char", "+");
                details.add(d);
            }
        }
        Activity page = open("/personal/wallet").get();
        TextView balance = page.findViewById(R.id.wallet_balance);
        RecyclerView options = page.findViewById(R.id.wallet_configs);
        waitUntil(() -> "0.50".equals(balance.getText().toString()));
        assertEquals("0.3元 | 1元 | 20元 | ", text(options));
        row(options, "20元").performClick();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // 20元 needs 7 login days the account lacks, so its tip appears in a popup.
        assertEquals("登录7日提现 | ", text(tip.getContentView()));

        ViewPager tabs = page.findViewById(R.id.wallet_pager);
        RecyclerView detail = tabs.getChildAt(0).findViewById(R.id.detail_list);
        waitUntil(() -> text(detail).contains("奖励6"));
        // 奖励1 followed by its separator, so that 奖励10 to 奖励19 do not satisfy it, shows the last
        // entry, from the second page, was loaded.
        waitUntil(() -> text(detail).contains("奖励1 |"));
        assertEquals(25, detail.getAdapter().getItemCount());
        assertTrue(asked("v1/d/wallet/rmb", "page=2") && !asked("v1/d/wallet/rmb", "page=3"));

        row(options, "0.3元").performClick();
        // Choosing an option whose conditions are met closes the tip.
        assertFalse(tip.isShowing());
        page.findViewById(R.id.wallet_withdraw).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        // The withdrawal waits here until a successful WxInfoEvent lets it go on.
        EventBus.getDefault().post(new WxInfoEvent(true, "oWX10001", "wxat1"));
        waitUntil(() -> "0.3元提现成功，将于7个工作日内审核。".equals(dialogText(R.id.dialog_content)));
        // 0.50 minus 0.3 leaves 0.20, and the option, now used, is marked 已提现.
        waitUntil(() -> "0.20".equals(balance.getText().toString()) && text(options).contains("0.3元\n已提现"));
        RecyclerView withdrawals = tabs.getChildAt(1).findViewById(R.id.detail_list);
        waitUntil(() -> text(withdrawals).contains("微信提现"));
        // The video step shows up as a videoSign request that names option w1.
        assertTrue(asked("v1/d/wallet/videoSign", "config_code=w1"));

        // The success dialog is dismissed so that dialogText reads the next one.
        ShadowDialog.getLatestDialog().dismiss();
        row(options, "1元").performClick();
        page.findViewById(R.id.wallet_withdraw).performClick();
        // 1元 is more than the remaining 0.20, so the dialog shows 余额不足 under 提现失败.
        waitUntil(() -> "余额不足".equals(dialogText(R.id.dialog_money)));
        assertEquals("提现失败", dialogText(R.id.dialog_title));
    }
}
