package com.renmelio.common.fastread.doudou.app.constants;

public class Constants {

    /**
     * Run-time log switch; MyReceiver turns it on so LogUtil prints in any build.
     */
    public static class LogSwitch {
        public static boolean sSwitchLog;
    }
}
