/*
 * Plain holder of seven public string fields, with no methods or logic.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class LuckyDogBean {

    public String add_time;
    public String rmb;
    public String level;
    public String valid_time;
    public String fu_id;
    public String receive_time;
    public String user_id;
}
