/*
 * Robolectric tests of how the ad config list is fetched, cached to disk under adConfig and looked
 * up by position. The first test forces a refresh and waits for one AdRefreshEvent on the default
 * EventBus. It then asks the ad module service for position 1 and waits until the cache holds as
 * many entries as ADConfigs. The second test empties the static list by reflection so lookups use
 * a cache it writes itself.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

import static com.renmelio.common.fastread.doudou.common.business.ad.AdTestSupport.service;
import static com.renmelio.common.fastread.doudou.common.business.ad.AdTestSupport.startApp;
import static com.renmelio.common.fastread.doudou.common.business.ad.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.export.event.AdRefreshEvent;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdConfigsTest {

    public static class Refreshes {
        int count;

        @Subscribe
        public void on(AdRefreshEvent event) {
            count++;
        }
    }

    @Test
    public void configIsFetchedCachedAndAnsweredByPosition() throws Exception {
        startApp();
        Refreshes refreshes = new Refreshes();
        EventBus.getDefault().register(refreshes);
        com.renmelio.common.fastread.doudou.common.business.ad.export.util.AdUtils.updateAdConfig(true);
        waitFor(() -> refreshes.count == 1);
        EventBus.getDefault().unregister(refreshes);

        ADConfigBean splash = service().showAd("1");
        assertEquals("1", splash.ad_position);
        // The disk write is polled for because it may finish after the service has already
        // answered from memory.
        waitFor(() -> {
            try {
                List<?> cached = (List<?>) DiskLruCacheUtils.get("adConfig", new TypeToken<ArrayList<ADConfigBean>>() {
                }.getType());
                return cached != null && cached.size() == ADConfigs.getConfigs().size();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Read from the disk cache when nothing was fetched in this process; the first entry of a position rules. */
    @Test
    public void showAdSkipsTypes1And2AndAnswersNullForAClosedFirstMatch() throws Exception {
        startApp();
        Field configs = ADConfigs.class.getDeclaredField("sConfigs");
        configs.setAccessible(true);
        // The fetched list is kept so the finally block can restore the static field, which later
        // tests in the same process read.
        Object fetched = configs.get(null);
        configs.set(null, null);
        try {
            DiskLruCacheUtils.put("adConfig", Arrays.asList(bean("5", "1", "0"), bean("5", "9", "0"),
                    bean("6", "9", "1"), bean("6", "23", "0")), false);
            waitFor(() -> ADConfigs.showAD("5") != null);
            // Position 5 lists type 1 and then type 9, both open; type 1 is skipped, so the type 9
            // entry answers. For position 6 the first match, type 9, has is_close 1, so null comes
            // back even though an open type 23 follows. Position 7 has no entry at all.
            assertEquals("9", ADConfigs.showAD("5").ad_type);
            assertNull(ADConfigs.showAD("6"));
            assertNull(ADConfigs.showAD("7"));
        } finally {
            configs.set(null, fetched);
        }
    }

    private static ADConfigBean bean(String position, String type, String isClose) {
        ADConfigBean bean = new ADConfigBean();
        bean.ad_position = position;
        bean.ad_type = type;
        bean.is_close = isClose;
        // A fixed id keeps each bean complete apart from the three fields the cases vary.
        bean.ad_position_id = "100";
        return bean;
    }
}
