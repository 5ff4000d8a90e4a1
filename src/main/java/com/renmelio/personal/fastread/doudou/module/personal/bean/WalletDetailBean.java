/*
 * Data holder for one wallet detail record; every field, including amounts such as rmb and
 * tax_rmb, is a String.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class WalletDetailBean {
    public String user_id;
    public String id;
    public String rmb;
    public String add_time;
    public String type_title;
    public String status;
    public String type_sm;
    public String type_char;
    public String app_id;
    public String type;
    public String tax_rmb;
}
