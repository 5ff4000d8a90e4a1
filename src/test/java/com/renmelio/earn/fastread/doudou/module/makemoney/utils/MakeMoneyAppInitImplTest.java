/*
 * Checks that starting the app's home page makes the module post MusicEvents on the default
 * EventBus. Resuming the page should leave OPEN_BG_MUSIC as the latest event, and pausing it
 * should leave FINISH_BG_MUSIC. The test subscribes itself and records event types in arrival
 * order. Only the latest entry is asserted after each step.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renmelio.earn.fastread.doudou.module.makemoney.event.MusicEvent;
import com.renmelio.raisedog.home.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The module's start makes a page of the app open the background music, and leaving it close it. */
@RunWith(RobolectricTestRunner.class)
public class MakeMoneyAppInitImplTest {
    /**
     * Filled by onMusic on the posting thread in arrival order; the last element is the newest
     * event.
     */
    private final List<Integer> music = new ArrayList<>();

    @Subscribe
    public void onMusic(MusicEvent event) {
        music.add(event.type);
    }

    @Test
    public void resumedPageOpensMusicAndPausedPageClosesIt() {
        EventBus.getDefault().register(this);
        ActivityController<HomeActivity> page = Robolectric.buildActivity(HomeActivity.class).setup();
        // Half a second of looper time lets posts queued or delayed by the lifecycle callbacks be
        // delivered before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MusicEvent.OPEN_BG_MUSIC, (int) music.get(music.size() - 1));

        page.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MusicEvent.FINISH_BG_MUSIC, (int) music.get(music.size() - 1));
    }
}
