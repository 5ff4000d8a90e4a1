package com.renmelio.earn.fastread.doudou.module.makemoney.event;

public class MuiscEvent {
    public static final int OPEN_BG_MUISC=101;
    public static final int FINISH_BG_MUISC=102;
    public int type;

    public MuiscEvent(int type) {
        this.type = type;
    }
}
