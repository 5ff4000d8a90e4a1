/*
 * Holds server-sent app configuration as public fields, covering ad counts and intervals, feature
 * switches, links, and tab and entry settings. Many numeric settings are kept as strings.
 */
package com.renmelio.export_personal_center.bean;

public class ServerConfigBean {

    /**
     * These are int codes for the first page shown on entry, while enter_page is a String, so
     * comparing the two needs a conversion.
     */
    public static final int FIRST_ENTRY_SHELF = 1;
    public static final int FIRST_ENTRT_BOOKCITY = 2;

    /**
     * These two values line up with the 1 and 2 codes described at guide_user_type.
     */
    public static final int INTERNAL_NET = 2;
    public static final int INTERNAL = 1;

    public int reward_video_feed_num;
    public int read_bottom_banner_ad_second;
    public String id;
    public String app_id;
    public String app_version;
    /**
     * Numeric settings stored as String, like this one, must be parsed before use.
     * Integer.parseInt throws NumberFormatException on empty or non-numeric text.
     */
    public String auto_read_chapter_unlock_num;  //激励式听书已读3章之后展示激励视频的章节数量显示
    public String listen_chapter_unlock_num;
    public int buy_vip; //1 计划A 设置此值 , 2 计划B
    public int guide_user_type;  //1 内网 , 2 外网
    public String splash_home_ad_seconds;  //开屏,banner,插屏,全屏广告间隔时间
    public String user_protocol;
    /**
     * Unlike most counts here, this value is a long, so it is read without any string parsing.
     */
    public long ad_cache_expire_time;//信息流广告缓存到期时间
    public String privacy_policy;
    public String wechat;
    public String bookcity_ysxs_icon;  //首页tab排序
    public String bookcity_xsqd_icon;   //首页tab排序
    public String free_ad_num;
    public String ad_chapter_unlock_num; //阅读H5章节中不免广告，激励视频的使用下限
    public int read_page_independent_ad_num;//阅读页独立原生广告下限
    public String read_page_chapter_end_ad_num; //激励视频的使用下限
    public String qq;
    public String lottery_h5_link;
    public int article;//文章开关
    public String auto_read_num;
    public String ad_minute;
    public String new_book; //上新
    public String search;
    public String bookcase_hlxs;
    public int recommand_bookcitye_end;
    public String ad_type;//广告类型 api_ad
    public String beans_category_id;
    public String coupon_category_id;
    public String vip_category_id;
    public String enter_page; //首次进入APP功能
    public String read_page_full_screen_ad_num;
    public int game;
    public int game_lbbq;
    public String sound_book;
    public String read_page_ad_num;
    public String listen_book_ad_ad_num;
}
