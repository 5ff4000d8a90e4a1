package com.renmelio.personal.fastread.doudou.module.personal.bean;

/**
 * is_read 0: a feedback reply is still unread.
 */
public class ReadFeedbackBean {
    public int is_read;
}
