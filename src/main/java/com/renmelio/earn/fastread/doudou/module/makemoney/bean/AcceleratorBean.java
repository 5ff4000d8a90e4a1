/*
 * Holds an int status field zhuangtai and an int spend_time, next to five STATUS constants
 * numbered 1 through 5.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class AcceleratorBean {
    public static final int STATUS_ACCELERATOR_CONTINUE = 1;
    public static final int STATUS_ACCELERATOR_UPPER_LIMIT = 2;
    public static final int STATUS_ACCELERATOR_EMPTY = 3;
    public static final int STATUS_ACCELERATOR_FEED = 4;
    public static final int STATUS_ACCELERATOR_RECEIVE_FEED = 5;
    public int zhuangtai;
    public int spend_time;

    /**
     * Prints only zhuangtai, so spend_time never appears in log output.
     */
    @Override
    public String toString() {
        return "AcceleratorBean{" +
                "zhuangtai=" + zhuangtai +
                '}';
    }
}
