/*
 * Data holder for wallet data: a withdrawal configuration and an account summary, with numeric
 * values such as balances kept as strings.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

import java.util.List;

public class WalletBean {

    public WithdrawalConfig withdrawal_config;
    public Account account;

    public static class WithdrawalConfig {
        /**
         * Holds the Config entries; callers convert their String fields to numbers themselves.
         */
        public List<Config> t;
    }

    public static class Config {
        public String num;
        public String rmb;
        public String level;
        public String config_code;
        public String login_num;
        public String total_watch_video_num;

        public String times_num;

        public String video_num;
    }

    public static class Account {
        public String is_bind;
        public String total_login_day;
        public String rmb_balance;
        public String level;
    }
}
