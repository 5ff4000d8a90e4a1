/*
 * Plain holder of four public string fields, with no methods or checks.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class DividendsBean {

    public String level;
    public String money;
    public String nickname;
    public String headimgurl;
}
