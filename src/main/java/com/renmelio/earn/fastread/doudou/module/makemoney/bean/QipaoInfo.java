/*
 * Plain holder of four public int fields, with no behavior.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class QipaoInfo {

    public int num;
    public int coin_id;
    public int coin;
    public int daojiashi;
}
