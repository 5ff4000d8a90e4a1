/*
 * Data holder for one shared-card entry with a nested user info object; every field is a String
 * except active_time.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class MailcardShareBean {

    public static class MailcardUserInfo {
        public String nickname;
        public String headimgurl;
        public String create_time;
    }

    public String share_id;
    public String register_user_id;
    public String device_id;
    public String phone;
    public String user_id;
    public String share_code;
    public String create_time;
    /**
     * The list adapter compares this with zero: above zero shows the row as a successful invite.
     */
    public long active_time;
    public String short_code;
    public MailcardUserInfo user_info;

}
