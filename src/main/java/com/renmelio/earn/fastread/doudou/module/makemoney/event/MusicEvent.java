/*
 * Carries type OPEN_BG_MUSIC to start the booth's looping music; any other type pauses it.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.event;

public class MusicEvent {
    public static final int OPEN_BG_MUSIC=101;
    public static final int FINISH_BG_MUSIC=102;
    public int type;

    public MusicEvent(int type) {
        this.type = type;
    }
}
