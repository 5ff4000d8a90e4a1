/*
 * Groups the int codes for ad presentation styles, from splash and banner through feed and
 * floating layouts; the final class holds only constants.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.export.bean;

/**
 * 广告模版实体类
 */
public final class AdStyleBean {
    /**
     * The codes run from 0 to 12 with no gaps or repeats, so each one names exactly one style;
     * nothing checks that an int passed in falls within this range.
     */
    public static final int SPLASH_STYLE = 0;//开屏广告
    public static final int BANNER_STYLE = 1;//Banner广告
    public static final int BOOK_COVER_STYLE = 2;//封面广告
    public static final int IMAGE_TEXT_STYLE = 3;//图文广告
    public static final int REWARDED_REWARDED_VIDEO_STYLE = 4;//插屏激励视频广告
    public static final int REWARDED_FULL_SCREEN_VIDEO_STYLE= 5;//插屏全屏视频广告
    public static final int FULL_SCREEN_STYLE= 6;//全屏广告
    public static final int READER_CHAPTER_STYLE= 7;//每个单章广告
    public static final int LEFT_IMG_RIGHT_TXT= 8;//左图右文Banner广告
    public static final int RECOMMEND_LEFT_IMG_RIGHT_TXT= 9;//推荐页左图右文Banner广告
    public static final int VIDEO_INFORMATION_STYLE= 10;//插标流视频广告样式
    public static final int RECEIVED_FEED_IMAGE_TEXT_STYLE= 11;//Feed广告
    public static final int FLOAT_STYLE = 12;//悬浮广告
}
