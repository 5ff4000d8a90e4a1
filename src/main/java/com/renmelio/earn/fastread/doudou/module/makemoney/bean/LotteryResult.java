/*
 * Holds a draw result as strings and turns user_cooling_time into a live countdown. The
 * constructor stamps the local clock, so getCoolingTime can subtract the seconds elapsed since
 * then.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

import android.support.annotation.Nullable;

public class LotteryResult {

    public String money;
    public String user_name;
    public String position;
    public String prize_title;
    public String prize_title_c;
    public String prize_type;
    public String prize_image;
    public String gift_id;

    /**
     * 剩余冷却时间
     */
    public String user_cooling_time;

    private long localSysTime;

    public LotteryResult() {
        localSysTime = System.currentTimeMillis();
    }

    @Nullable
    public Long getCoolingTime() {
        long coolingTime;
        try {
            // Example: "60" read 25 s after construction gives 35, and after 70 s the value is
            // clamped to 0. Null or non-numeric text throws NumberFormatException and returns
            // null.
            coolingTime = Long.parseLong(user_cooling_time) - (System.currentTimeMillis() - localSysTime) / 1000;
            if (coolingTime < 0) {
                coolingTime = 0;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return coolingTime;
    }

    /**
     * 是否中奖了
     */
    public boolean isWinning() {
        return !"5".equals(prize_type);
    }
}
