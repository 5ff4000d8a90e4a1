/*
 * Holds a string id, a string money and an int rmb_num.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

/**
 * @desc 老养鸡人优惠领取临时单
 */
public class YangJiYouLiLinJiDanBean {

    public String id;
    public String money;
    public int rmb_num;
}
