/*
 * Holds two strings, content and nickname, with no behavior.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class RollMessageBean {
    public String content;
    public String nickname;
}
