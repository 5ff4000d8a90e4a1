/*
 * Pairs the current user's summary in UserInfo with a list of RankingItem rows, and both nested
 * classes are plain public-field holders.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

import java.util.List;

public class RankingBean {
    public UserInfo user_info;

    public List<RankingItem> top_lists;

    public static class UserInfo {
        public int rare_goods_num;
        public String nickname;
        public String user_id;
        public String receive_title; // 文案
        public String button_receive_title; // 按钮文案
        /**
         * Compared as an int, while the ranking rows keep every count as a string.
         */
        public int is_can_receive; // 1 =可领取
        public String user_rank;
    }

    public static class RankingItem {
        public String user_id;
        public String user_rank;
        public String fake_state;
        public String nickname;
        /**
         * A String here but an int in UserInfo, so parse it before comparing the two.
         */
        public String rare_goods_num;
        public String receive_title;
        public String week_video_num;
        public String createtime;
    }
}
