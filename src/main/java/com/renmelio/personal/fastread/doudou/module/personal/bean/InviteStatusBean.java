package com.renmelio.personal.fastread.doudou.module.personal.bean;

/**
 * is_show 1: the user may still enter an invite code.
 */
public class InviteStatusBean {
    public int is_show;
}
