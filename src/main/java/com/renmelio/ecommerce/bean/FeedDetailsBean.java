package com.renmelio.ecommerce.bean;

/**
 * Plain data holder; every field except itemType is kept as a string.
 */
public class FeedDetailsBean {

    public String created_at;//创建时间
    public String feed_time;//所属时间 0上午 1下午
    public String feed_time_title;//时间描述
    public String id;
    public String num;//数量
    public String num_str;//描述
    public String type;//类型 0等待收货 1收货完成
    public String type_name;//类型描述
    public int itemType;//类型 0标题 1item
}
