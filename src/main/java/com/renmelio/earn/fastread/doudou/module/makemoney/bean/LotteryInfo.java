/*
 * Groups string fields with a list of Awards and a list of UserInfo, and both nested classes are
 * plain string holders.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

import java.util.List;

public class LotteryInfo {

    public String activity_id;
    public String user_cooling_time;
    public String config_cooling_time;
    public String gold;

    public List<Awards> draw_info;

    public List<UserInfo> user_info;

    /**
     * Starts as "0", so it is non-null even if never assigned, while every other field defaults to
     * null.
     */
    public String draw_num = "0";

    public static class Awards {
        public String prize_image;
        public String prize_title;
        public String num;
        public String unit;
        public String position;
    }

    public static class UserInfo {
        public String prize_title;
        public String unit;
        public String num;
    }
}
