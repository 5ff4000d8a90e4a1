/*
 * Holds an int countdown_time and a list of FeedHbBean entries.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

import java.util.List;

public class SubsidyHbResult {

    public int countdown_time;
    public List<FeedHbBean> red_packet;
}
