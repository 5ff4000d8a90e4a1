/*
 * Groups two lists of gift records, stall_gift and bind_gift, whose entries share one shape: ids,
 * a nested Content, a jindu string and a type. Every value is a string, numbers included, so
 * callers must parse counts and times themselves. Each toString nests its children's toString, so
 * one call dumps the whole tree on a single line.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

import java.util.List;

/**
 * @desc 养鸡优惠
 */
public class YangJiYouLiBean {

    public List<StallGift> stall_gift; // 摆摊优惠
    public List<BindGift> bind_gift; // 绑定优惠

    /**
     * Lists print through their elements' toString, so each entry expands in full and a null list
     * prints as null.
     */
    @Override
    public String toString() {
        return "YangJiYouLiBean{" +
                "stall_gift=" + stall_gift +
                ", bind_gift=" + bind_gift +
                '}';
    }

    /**
     * Shared by both gift kinds. Counts such as num, rmb_num and total_num are strings, so a
     * missing or non-numeric value needs a check before any arithmetic.
     */
    public static class Content {
        public String num;
        public String rmb_num;
        public String is_status;
        public String update_time;
        public String total_num;
        public String reg_time;

        @Override
        public String toString() {
            return "Content{" +
                    "num='" + num + '\'' +
                    ", rmb_num='" + rmb_num + '\'' +
                    ", is_status='" + is_status + '\'' +
                    ", update_time='" + update_time + '\'' +
                    ", total_num='" + total_num + '\'' +
                    ", reg_time='" + reg_time + '\'' +
                    '}';
        }
    }

    /**
     * Field-for-field the same as BindGift, but a separate type, so a record from one list cannot
     * be assigned to the other.
     */
    public static class StallGift {
        public String id;
        public String user_id;
        public String app_id;
        public Content content;
        public String update_time;
        public String jindu;
        public String type;

        /**
         * Prints under the label WeiYangYouLi rather than StallGift, so search logs for that
         * label.
         */
        @Override
        public String toString() {
            return "WeiYangYouLi{" +
                    "id='" + id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", app_id='" + app_id + '\'' +
                    ", content=" + content +
                    ", update_time='" + update_time + '\'' +
                    ", jindu='" + jindu + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    /**
     * Mirrors StallGift's fields and nests the same Content class.
     */
    public static class BindGift {
        public String id;
        public String user_id;
        public String app_id;
        public Content content;
        public String update_time;
        public String jindu;
        public String type;

        @Override
        public String toString() {
            // Prints under the label BangDingYouLi rather than BindGift.
            return "BangDingYouLi{" +
                    "id='" + id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", app_id='" + app_id + '\'' +
                    ", content=" + content +
                    ", update_time='" + update_time + '\'' +
                    ", jindu='" + jindu + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
