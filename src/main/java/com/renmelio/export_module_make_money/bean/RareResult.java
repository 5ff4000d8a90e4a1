/*
 * Rare goods result: one desk count and picture plus a RareGoods list.
 */
package com.renmelio.export_module_make_money.bean;

import java.util.List;

public class RareResult {
    public int desk_num;
    public String desk_pic;
    public List<RareGoods> lists;
}
