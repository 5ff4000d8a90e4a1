package com.renmelio.personal.fastread.doudou.module.personal.bean;

import java.util.List;

/**
 * A page of invited users, with the inviter's card.
 */
public class MailcardResult {
    public List<MailcardShareBean> lists;
    public CardInfo card_info;

    public static class CardInfo {
        public String nickname;
        public String headimgurl;
        public String share_code;
        public int invite_num;
        public int active_num;
    }
}
