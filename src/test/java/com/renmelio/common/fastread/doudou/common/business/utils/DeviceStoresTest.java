/*
 * Tests the device-id, channel and per-user stores against the Robolectric application. setUp
 * gives Xutils the application context and opens MMKV in the app's files directory before any
 * store is read or written. The first test checks that an OAID from MiitHelper becomes the device
 * id and that the channel falls back to the default resource. The second test checks that the
 * login state follows the token and that a value stored under a user-id key is not seen once
 * another user id is saved.
 */
package com.renmelio.common.fastread.doudou.common.business.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bun.miitmdid.supplier.IdSupplier;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Device id and OAID, channel, user store, MMKV store. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStoresTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Xutils.setContext(app);
        // As Xutils.init does at start.
        MMKV.initialize(app.getFilesDir().getAbsolutePath() + "/mmkv", null);
    }

    @Test
    public void oaidReplacesDeviceIdAndChannelFallsBackToDefault() {
        // the app's start asked the device for its OAID (a UUID here), which replaced the pseudo id
        String atStart = DeviceUtils.getDeviceId();
        assertTrue(atStart, atStart.matches("[0-9a-f-]{36}"));

        List<String> ids = new ArrayList<>();
        // OnSupport(true, ...) hands the supplier's ids to the callback, and the list order shows
        // that shutDown runs before the callback receives its summary text.
        new MiitHelper(ids::add).OnSupport(true, new IdSupplier() {
            public String getOAID() { return "oaid-1"; }
            public String getVAID() { return "vaid"; }
            public String getAAID() { return "aaid"; }
            public String getUDID() { return null; }
            public void shutDown() { ids.add("shut"); }
        });
        assertEquals("oaid-1", DeviceUtils.getDeviceId());
        assertEquals("shut", ids.get(0));
        assertTrue(ids.get(1).contains("OAID: oaid-1"));

        String channel = app.getString(R.string.default_channel_id);
        assertEquals(channel, ChannelUtils.getChannelId());
        // The origin channel is the plain channel id with a fixed prefix, so a default channel "x"
        // would give "streetvendor_x".
        assertEquals("streetvendor_" + channel, ChannelUtils.getOriginChannelId());
    }

    @Test
    public void userAndMmkvStoresKeepValuesPerUser() {
        UserUtils.saveUserId("7");
        // An empty token counts as logged out even though a user id is saved.
        UserUtils.setLoginToken("");
        assertEquals(false, UserUtils.isLogin());
        UserUtils.setLoginToken("t");
        assertEquals(true, UserUtils.isLogin());

        MMKVStorageUtils.setPreference("patch_version", 3);
        assertEquals(3, (int) MMKVStorageUtils.getPreference("patch_version", 0));
        // A key that was never set returns the given default, here an empty string.
        assertEquals("", MMKVStorageUtils.getPreference("absent", ""));
        MMKVStorageUtils.setPreferenceWithUserId("is_hide_invite_code", true);
        assertEquals(true, MMKVStorageUtils.getPreferenceWithUserId("is_hide_invite_code", false));
        // After the user id changes from 7 to 8, the same key reads its default false, so values
        // set with setPreferenceWithUserId belong to one user id.
        UserUtils.saveUserId("8");
        assertEquals(false, MMKVStorageUtils.getPreferenceWithUserId("is_hide_invite_code", false));
    }
}
