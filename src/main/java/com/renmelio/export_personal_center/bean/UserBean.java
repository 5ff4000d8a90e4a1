/*
 * Holds a user's profile, tokens, review states, goods counts, balances and binding flags as
 * public fields, with most of them stored as strings.
 */
package com.renmelio.export_personal_center.bean;

/**
 * Set图书用户bean
 */
public class UserBean {
    public String reg_time;
    public String nickname;
    public String sex;//人员的性别 0或者2为方，1为男
    public String headimgurl;
    public String token;
    public String dd_au_token;
    public String user_id;
    public String source;
    public String is_login;
    public String ios_is_online;
    public String is_first_bind;
    public String is_delete;
    public String user_name;
    public String headimgurl_check;
    public String niackname_check;
    public String headimgurl_msg;
    public String nickname_msg;
    public String headimgurl_state;
    public String nickname_state;
    public int goods_num;								// 精品数
    public int stall;									// 摊位
    public int package_num;
    public int total_package_num;

    public String wechat_name;//绑定的微信账号
    public String phone;
    /**
     * The balance is kept twice: account_balance is a String and rmb_balance is an int, and the
     * two are not linked in this class.
     */
    public String account_balance;
    public int rmb_balance;
    public int bind_wechat;
    /**
     * Only exactly 1 counts as bound, so 0, 2 or any other value returns false.
     */
    public boolean isBindWeiXin() {
        return bind_wechat==1;
    }
    public int bind_phone;
    /**
     * Applies the same exact-1 rule to bind_phone.
     */
    public boolean isBindPhone() {
        return bind_phone==1;
    }
    public int background;//是否修改过头像和昵称
}
