/*
 * Plain holder of a string user_id and an int valid_time.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class FortuneDialogInfo {

    public String user_id;
    public int valid_time;

}
