/*
 * Checks AdTimerHelper against the wall clock. With a 50 ms delay, three runs at 0, 50 and 100 ms
 * need about 100 ms, asserted as at least 90 for slack. No run may follow stopTimer during the
 * next 200 ms.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class AdTimerHelperTest {

    @Test
    public void runsAtOnceThenEveryDelayUntilStopped() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        CountDownLatch three = new CountDownLatch(3);
        AdTimerHelper helper = new AdTimerHelper(() -> { runs.incrementAndGet(); three.countDown(); });
        helper.setDelayMs(50);
        long start = System.nanoTime();
        helper.startTimer();
        assertTrue(three.await(2, TimeUnit.SECONDS));
        assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) >= 90);
        helper.stopTimer();
        int stoppedAt = runs.get();
        Thread.sleep(200);
        assertEquals(stoppedAt, runs.get());
    }
}
