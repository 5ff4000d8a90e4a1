/*
 * Holds one integer action code given at construction; the six constants from 17 to 22 name known
 * codes, but the constructor accepts any int.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.task;

public class TaskActionEvent {
    public static final int ACTION_SHOUHUOREDPACKET = 17;//收获红包
    public static final int ACTION_SWEEP = 18;//打扫
    public static final int ACTION_SHOW_RUBBISH = 19;
    public static final int ACTION_SHOW_FRIENDS = 20;
    public static final int ACTION_DRINK = 21;//喝水
    public static final int ACTION_ATTRACT_BUSINESS = 22;//吸引商家

    public TaskActionEvent(int action) {
        this.action = action;
    }

    public int action;
}
