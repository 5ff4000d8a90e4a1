/*
 * Plain holder of eight public string fields, with no methods or validation.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class InviteBean {

    public String stall_day;
    public String headimgurl;
    public String state;
    public String nickname;
    public String remain_day;
    public String user_rank;
    public String id;
    public String share_user_id;
}
