/*
 * Count and picture for one rare good, listed inside RareResult.
 */
package com.renmelio.export_module_make_money.bean;

public class RareGoods {
    public int goods_num;
    public String goods_pic;
}
