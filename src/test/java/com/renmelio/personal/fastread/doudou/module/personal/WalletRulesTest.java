/*
 * Plain JUnit tests of two Kotlin top-level functions on withdraw options. getBubbleDes picks the
 * tip for the first condition the account misses, and isWithdrawn says whether an option's uses
 * are spent. Every field is a string, so numbers are given as text.
 */
package com.renmelio.personal.fastread.doudou.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renmelio.personal.fastread.doudou.module.personal.bean.WalletBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.WalletBeanKt;

import org.junit.Test;

/** The withdraw conditions of an option: the first one missing is the tip; a used-up option is withdrawn. */
public class WalletRulesTest {

    /**
     * Arguments in order: login days needed, level needed, videos needed, and videos already
     * watched.
     */
    private static WalletBean.Config option(String login, String level, String video, String watched) {
        WalletBean.Config c = new WalletBean.Config();
        c.login_num = login;
        c.level = level;
        c.video_num = video;
        c.total_watch_video_num = watched;
        return c;
    }

    @Test
    public void tipNamesTheFirstMissingCondition() {
        WalletBean bean = new WalletBean();
        bean.account = new WalletBean.Account();
        bean.account.total_login_day = "1";
        bean.account.level = "3";
        // With 1 login day and level 3, needing 2 days fails on login first and gives the next-day
        // tip although level 9 is also unmet, so login is checked before level and videos.
        assertEquals("次日提现", WalletBeanKt.getBubbleDes(option("2", "9", "1", "0"), bean));
        assertEquals("登录7日提现", WalletBeanKt.getBubbleDes(option("7", "0", "0", "0"), bean));
        assertEquals("需要等级到达5级", WalletBeanKt.getBubbleDes(option("1", "5", "1", "0"), bean));
        // Login and level are met, and 1 of 3 videos watched gives the 1/3 tip.
        assertEquals("需要观看视频1/3视频", WalletBeanKt.getBubbleDes(option("1", "3", "3", "1"), bean));
        // With a null level and 3 of 3 videos, nothing is missing, so there is no tip.
        assertNull(WalletBeanKt.getBubbleDes(option("1", null, "3", "3"), bean));
    }

    @Test
    public void optionIsWithdrawnOnceItsTimesAreUsed() {
        WalletBean.Config c = option("1", "0", "0", "0");
        c.times_num = "0";
        c.num = "5";
        // times_num '0' does not count as spent, even with num at 5.
        assertFalse(WalletBeanKt.isWithdrawn(c));
        c.times_num = "2";
        c.num = "1";
        assertFalse(WalletBeanKt.isWithdrawn(c));
        c.num = "2";
        // num reaching times_num, 2 of 2, marks the option withdrawn, while 1 of 2 did not.
        assertTrue(WalletBeanKt.isWithdrawn(c));
    }
}
