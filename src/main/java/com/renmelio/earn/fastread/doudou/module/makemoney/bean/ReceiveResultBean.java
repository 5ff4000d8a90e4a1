/*
 * Holds two int values and a list of strings, with no behavior.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

import java.util.List;

public class ReceiveResultBean {

    public int coin;
    public int extra;
    public List<String> reward_arr;
}
