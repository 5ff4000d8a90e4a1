package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

/**
 * One red packet of the subsidies grid; is_open 0 means still sealed.
 */
public class FeedHbBean {
    public int is_open;
}
