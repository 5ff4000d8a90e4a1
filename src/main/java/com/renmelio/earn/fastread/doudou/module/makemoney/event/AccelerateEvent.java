package com.renmelio.earn.fastread.doudou.module.makemoney.event;

/**
 * Posted by the accelerate dialog: 4 when the stall is set up again, 86819 after an accelerate.
 */
public class AccelerateEvent {
    public int type;

    public AccelerateEvent(int type) {
        this.type = type;
    }
}
