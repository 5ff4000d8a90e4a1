/*
 * Sign-in summary; the is_today fields are ints rather than booleans, and current_time is a long.
 */
package com.renmelio.export_module_make_money.bean;

public class SignInfo {
    public int week;
    public int extra_num;
    public long current_time;
    public int day7_gift_num;
    public int is_today_sign;
    public int is_today_video_sign;
    public int continuity_sign_day;
}
