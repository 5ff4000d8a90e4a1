package com.renmelio.common.fastread.doudou.common.util;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells a repeated tap on the same view within an interval from a real one.
 */
public class FastClick {
    private static final long DEFAULT_INTERVAL = 500;
    private static final Map<View, Long> sLastClicks = new WeakHashMap<>();

    public static boolean isFast(View view) {
        return isFast(view, DEFAULT_INTERVAL);
    }

    /**
     * True when the view was tapped less than interval ms ago; otherwise records this tap.
     */
    public static synchronized boolean isFast(View view, long interval) {
        long now = System.currentTimeMillis();
        Long last = sLastClicks.get(view);
        if (last != null && now - last < interval) {
            return true;
        }
        sLastClicks.put(view, now);
        return false;
    }
}
