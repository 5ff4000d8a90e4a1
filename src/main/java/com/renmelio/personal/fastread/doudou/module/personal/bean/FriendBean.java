/*
 * Plain data holder for one friend record, with public String fields only, so flag-like values
 * such as is_me and is_read stay strings.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class FriendBean {

    public String id;
    public String is_me;
    public String friend_user_id;
    public String friend_phone;
    public String apply_state;
    public String is_hand;
    public String total_rmb;
    public String feeded_num;
    public String apply_time;
    public String nickname;
    public String headimgurl;
    public String state_time;
    public String is_read;

}
