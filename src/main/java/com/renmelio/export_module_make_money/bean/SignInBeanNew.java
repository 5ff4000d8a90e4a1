/*
 * One entry of the sign-in list held by SignInData.
 */
package com.renmelio.export_module_make_money.bean;

public class SignInBeanNew {
    public int week;
    public int signin;
    public int gift_num;
    public String week_str;
    public int continuity_sign_day;
}
