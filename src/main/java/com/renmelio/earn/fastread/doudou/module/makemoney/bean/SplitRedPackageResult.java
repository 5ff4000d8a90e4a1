/*
 * Holds an int rmb, a string name and an int type.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class SplitRedPackageResult {
    public int rmb;
    public String name;
    public int type;
}
