package com.renmelio.personal.fastread.doudou.module.login.bean;

/**
 * The login check: type "1".."4" names why this device lost the account (the single-sign-on page's
 * KEY_TYPE_ID); any other type means nothing happened.
 */
public class SSOLoginStatusBean {
    public String type;
}
