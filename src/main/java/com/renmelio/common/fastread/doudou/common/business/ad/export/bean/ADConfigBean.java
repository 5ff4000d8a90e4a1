/*
 * Holds one ad slot's configuration as public String fields, alongside int codes for ad networks
 * and screen positions. The codes and the fields are kept apart: ad_type or ad_position must be
 * parsed from text before it can be compared with the TYPE_ or POSITION_ constants. clone gives a
 * shallow copy, and toString prints only some of the fields.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.export.bean;

import java.util.List;

/**
 * ad
 */
public class ADConfigBean implements Cloneable{
    /*
     * 广告类型
     * */
    public static final int TYPE_MSY = 1;//脉搜云
    public static final int TYPE_API = 2;//API
    public static final int TYPE_OWN = 3;//自己后台

    public static final int TYPE_GDT = 4;//广点通
    public static final int TYPE_360 = 5;//360广告
    public static final int TYPE_INMOBI = 6;//Inmobi
    public static final int TYPE_ADHUB = 7;//Adhub
    /**
     * Type codes are neither in order nor contiguous: 8 is listed after 9, and 14, 20 and 21 are
     * unused, so don't loop over a numeric range to list every type.
     */
    public static final int TYPE_TODAYNEWS = 9;//今日头条
    public static final int TYPE_DAOYOUDAO = 8;//到游道
    public static final int TYPE_LUOMI = 10;//络绱
    public static final int TYPE_BXM = 11;//百晓蜜广告
    public static final int TYPE_BAIDU = 12;//百度
    public static final int TYPE_DIANKAI = 13;//点开
    public static final int TYPE_XINYI = 15;//信易
    public static final int TYPE_HONGDIAN = 16;//宏电
    public static final int TYPE_TODAYNEWS_SELF_RENDER = 17;//今日头条自渲染
    public static final int TYPE_GDT_VERTICAL_DRAWING = 18;//广点通竖版应用图标大图
    public static final int TYPE_TODAYNEWS_SELF_RENDER_VERTICAL = 19;//今日头条自渲染竖版应用图标大图
    public static final int TYPE_TUIA = 22;//推啊
    public static final int TYPE_KUAISHOU = 23;//快手


    /*********************************/
    public static final int POSITION_SPLASH = 1;//开屏广告
    public static final int POSITION_RECEIVED_FEED_INFORMATION_AD = 2;//feed广告
    public static final int POSITION_REWARD_VIDEO_FOR_EXTRA_REWARD = 3;//翻倍用激励视频
    /**
     * POSITION_REWARD_VIDEO_FOR_PACKAGE, POSITION_RECEIVE_AWARD, POSITION_LUCKY_DOG and
     * POSITION_REWARD_VIDEO_FOR_SPLITRED_FEED all equal 4, so a check against any one of them also
     * matches the others; changing one value separates it for every caller.
     */
    public static final int POSITION_REWARD_VIDEO_FOR_PACKAGE = 4;//奖励礼包视频
    public static final int POSITION_RECEIVE_AWARD = 4;//端详样式领取现金视频
    public static final int POSITION_LUCKY_DOG = 4;//转盘翻倍视频
    public static final int POSITION_REWARD_VIDEO_FOR_UPGRADE = 5;//阅读时长翻倍视频
    public static final int POSITION_REWARD_VIDEO_FOR_LOTTERY = 6;//抽奖视频
    public static final int POSITION_REWARD_VIDEO_FOR_BALLON_OR_CHEST = 7;//气球上浮/宝箱开启视频
    public static final int POSITION_VIDEO_BACKUP_INFORMATION_AD = 8;//插标流广告
    public static final int POSITION_FLOATING_AD = 9;//悬浮广告
    public static final int POSITION_REWARD_VIDEO_FOR_WITHDRAW = 11;//提现/兑换课程广告
    public static final int POSITION_REWARD_VIDEO_FOR_EXPLORING = 13;//探索视频
    public static final int POSITION_REWARD_VIDEO_FOR_SPLITRED_FEED = 4;//saas红包
    public static final int POSITION_REWARD_VIDEO_FOR_ACCELERATE_FEED = 61;//极速领红包/提现完成礼包
    public static final int POSITION_FEED_DETAILS = 71;//新版订单


    /**
     * Every field is a String, including the ids and the codes that the int constants above
     * describe; for example an ad_type of "12" has to be parsed before it can be compared with
     * TYPE_BAIDU.
     */
    public String ad_position;
    public String ad_type;
    public String id;
    public String is_close;
    public String app_id;
    public String title;
    public String description;
    public String creator;
    public String editor;
    public String createtime;
    public String edittime;
    public String channel_id;
    public String app_name;
    public String app_type;
    public String ad_image_url;
    public String ad_image_jump;
    public String ad_position_id;
    public String second_ad_position_id;//二次广告位id
    public String third_ad_position_id;//三次次广告位id
    public String second_ad_type;//二次广告类型
    public String third_ad_type;//三次次广告类型
    public String ad_position_name;//广告位名称
    public String is_jump_wx_client;//是否跳转其他app
    /**
     * After clone, the copy and the original hold the same list, so editing the list through one
     * changes the other.
     */
    public List<AdType> ad_type_lists;//广告类型列表
    public String adTypeName;//广告名称

    @Override
    public String toString() {
        // Leaves out third_ad_position_id, third_ad_type, ad_position_name and adTypeName, so
        // those values never show up in the printed string.
        return "ADConfigBean{" +
                "id='" + id + '\'' +
                ", ad_type='" + ad_type + '\'' +
                ", ad_position='" + ad_position + '\'' +
                ", is_close='" + is_close + '\'' +
                ", app_id='" + app_id + '\'' +
                ", title='" + title + '\'' +
                ", creator='" + creator + '\'' +
                ", editor='" + editor + '\'' +
                ", createtime='" + createtime + '\'' +
                ", edittime='" + edittime + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", app_name='" + app_name + '\'' +
                ", app_type='" + app_type + '\'' +
                ", ad_image_url='" + ad_image_url + '\'' +
                ", ad_image_jump='" + ad_image_jump + '\'' +
                ", ad_position_id='" + ad_position_id + '\'' +
                ", second_ad_type='" + second_ad_type + '\'' +
                ", second_ad_position_id='" + second_ad_position_id + '\'' +
                ", description='" + description + '\'' +
                ", is_jump_wx_client='" + is_jump_wx_client + '\'' +
                ", ad_type_lists=" + ad_type_lists +
                '}';
    }

    @Override
    public ADConfigBean clone() {
        try {
            // Object.clone copies each field reference. The Strings are immutable and can be
            // shared, but ad_type_lists is the same list in both objects.
            return (ADConfigBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // This fallback returns this instance, not a copy, so changes made to the result would
            // alter the original. The branch runs only if Object.clone throws, and implementing
            // Cloneable stops that from happening.
            return this;
        }
    }
}
