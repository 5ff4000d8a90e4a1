/*
 * Holds an int week_num and a list of items, each an int goods_num with a picture string.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

import java.util.List;

public class RareGoodsBean {

    public int week_num;
    public List<RareGoodsItem> lists;

    public static class RareGoodsItem {
        public int goods_num;
        public String goods_pic;
    }
}
