/*
 * Pairs an event type code with a coin amount, both held in public mutable fields.
 */
package com.renmelio.export_module_make_money.event;

public class TaskEvent {

    /**
     * 领取金币
     */
    public static final int GET_COIN = 1;
    /**
     * Leaves type and coin at zero, and zero matches no declared type constant.
     */
    public TaskEvent() {
    }

    public TaskEvent(int type,int coin) {
        this.type = type;
        this.coin = coin;
    }

    public int type;
    public int coin;
}
