package com.renmelio.common.fastread.doudou.common.business.ad;

/** 监测ad间隔 */
public final class AdTimerHelperKt {

    /**
     * 30 × 1000 = 30000 ms, the default 30-second interval.
     */
    public static final long delayMs = 30 * 1000;
}
