/*
 * Picks an ad source and a drawing method for one ad position, then walks the fallback layers.
 * fetchAdUtil looks up the open config and starts the first layer. fetchAd maps the layer's type
 * and style to one helper. When a layer fails, helpers such as GdtSelfRenderUtils call
 * handleLayersAdLogic, and fetchAd does the same when no helper fits; handleLayersAdLogic clones
 * the config with the next layer's type and id and calls fetchAd again. The first and second flags
 * that travel with each call are the only record of the current layer.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lechuan.midunovel.view.FoxWallView;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.AdStyleBean;
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.kuaishou.KsAdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.ad.toutiao.AdTouTiaoSelfRenderUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;

/**
 * 广告调度：按广告位置的配置选择广告源（头条、快手、广点通、推啊）和样式拉取广告，失败时依次降到第二层、第三层。
 */
public class AdUtils {

    /**
     * Fetches the first layer of the open config of this position. Without one the listener hears
     * onAdLoadFailed and false is returned.
     */
    public static boolean fetchAdUtil(Activity activity, ViewGroup adContainer, TextView skipContainer, int position,
                                      int adStyle, int layout, BaseAdListener adListener) {
        ADConfigBean adConfig = ADConfigs.showAD(String.valueOf(position));
        if (adConfig == null) {
            LogUtil.logi("pVUVAd", "广告位置：" + position + " 没有开启的广告配置");
            if (adListener != null) {
                adListener.onAdLoadFailed();
            }
            return false;
        }
        // This is the only entry that starts with first true and second false. The true it returns
        // only means a fetch began; whether an ad shows is told later through adListener, possibly
        // after several layers.
        fetchAd(activity, adContainer, skipContainer, adConfig, adStyle, layout, adListener, true, false);
        return true;
    }

    /**
     * Overload for callers without a skip view, so the splash branches then get a null skip.
     */
    public static void handleLayersAdLogic(Activity activity, ViewGroup adContainer, ADConfigBean adConfig, int adStyle,
                                           int layout, BaseAdListener adListener, boolean firstLayer, boolean secondLayer) {
        handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer, null);
    }

    /**
     * A failed first layer goes on to the second layer's type and id, a failed second layer (or a
     * first one without a second) to the third; the last layer's failure reaches the listener.
     */
    public static void handleLayersAdLogic(Activity activity, ViewGroup adContainer, ADConfigBean adConfig, int adStyle,
                                           int layout, BaseAdListener adListener, boolean firstLayer, boolean secondLayer,
                                           View skipView) {
        // Worked trace: suppose a first layer fails and both second_ad_type and
        // second_ad_position_id are set. This call fetches the second layer with first=false,
        // second=true. When that fails, the next call finds first false and second true and tries
        // the third layer with both flags false. A failure there matches neither branch and
        // reaches onAdLoadFailed. Without a configured second layer, a first-layer failure goes
        // straight to the third.
        if (firstLayer && isConfigured(adConfig.second_ad_type, adConfig.second_ad_position_id)) {
            // The clone, not adConfig, takes the second layer's type and id, and it is the config
            // the next fetchAd and any later failure see.
            ADConfigBean second = adConfig.clone();
            second.ad_type = adConfig.second_ad_type;
            second.ad_position_id = adConfig.second_ad_position_id;
            LogUtil.logi("pVUVAd", "广告位置：" + adConfig.ad_position + " 第一层失败，拉取第二层 " + second.ad_type);
            fetchAd(activity, adContainer, skipView, second, adStyle, layout, adListener, false, true);
            return;
        }
        // Reads the third-layer fields from whatever config it was given, which after a
        // second-layer failure is the clone made above.
        if ((firstLayer || secondLayer) && isConfigured(adConfig.third_ad_type, adConfig.third_ad_position_id)) {
            ADConfigBean third = adConfig.clone();
            third.ad_type = adConfig.third_ad_type;
            third.ad_position_id = adConfig.third_ad_position_id;
            LogUtil.logi("pVUVAd", "广告位置：" + adConfig.ad_position + " 拉取第三层 " + third.ad_type);
            // Both flags false mark the last layer, so its failure cannot lead back here into
            // another fetch.
            fetchAd(activity, adContainer, skipView, third, adStyle, layout, adListener, false, false);
            return;
        }
        // Also reached when a layer fails and no later layer is configured, e.g. a first layer
        // with neither a second nor a third type.
        LogUtil.logi("pVUVAd", "广告位置：" + adConfig.ad_position + " 最后一层广告失败");
        if (adListener != null) {
            adListener.onAdLoadFailed();
        }
    }

    /**
     * A layer counts only when both its type and its id are non-null and non-empty; if either is
     * missing the layer is skipped.
     */
    private static boolean isConfigured(String adType, String adPositionId) {
        return adType != null && !adType.isEmpty() && adPositionId != null && !adPositionId.isEmpty();
    }

    /** Styles drawn into the caller's container (all but splash, videos and the floating icon). */
    private static boolean isDrawnStyle(int adStyle) {
        return adStyle != AdStyleBean.SPLASH_STYLE && adStyle != AdStyleBean.REWARDED_REWARDED_VIDEO_STYLE
                && adStyle != AdStyleBean.REWARDED_FULL_SCREEN_VIDEO_STYLE && adStyle != AdStyleBean.FLOAT_STYLE;
    }

    /** One layer: the SDK of adConfig.ad_type, the method of adStyle; a pair no SDK offers goes to the next layer. */
    private static void fetchAd(Activity activity, ViewGroup container, View skip, ADConfigBean adConfig, int adStyle,
                                int layout, BaseAdListener l, boolean first, boolean second) {
        // A null or non-numeric ad_type makes parseInt throw NumberFormatException, which is
        // swallowed and leaves -1.
        int adType = -1;
        try {
            adType = Integer.parseInt(adConfig.ad_type);
        } catch (NumberFormatException ignored) {
        }
        // tt is the companion of AdTouTiaoSelfRenderUtils, whose helpers serve the three
        // TYPE_TODAYNEWS types.
        AdTouTiaoSelfRenderUtils.Companion tt = AdTouTiaoSelfRenderUtils.Companion;
        switch (adType) {
            // Drawn styles of this type have their own method. Splash, video and float styles have
            // no return here and fall through into the TYPE_TODAYNEWS branch, where float matches
            // no case and fails the layer.
            case ADConfigBean.TYPE_TODAYNEWS_SELF_RENDER_VERTICAL:
                if (isDrawnStyle(adStyle)) {
                    tt.fetchFeedCoverAd(activity, container, adConfig, adStyle, layout, l);
                    return;
                }
                // splash and videos: the ordinary Toutiao ones
            case ADConfigBean.TYPE_TODAYNEWS:
            case ADConfigBean.TYPE_TODAYNEWS_SELF_RENDER:
                switch (adStyle) {
                    case AdStyleBean.SPLASH_STYLE:
                        tt.fetchSplashAd(activity, container, skip, adConfig, l, first, second);
                        return;
                    case AdStyleBean.BANNER_STYLE:
                        tt.fetchNativeBannerAd(activity, container, adConfig, adStyle, layout, l, first, second);
                        return;
                    case AdStyleBean.BOOK_COVER_STYLE:
                        tt.fetchBookCoverAd(activity, container, adConfig, adStyle, layout, l, first, second);
                        return;
                    case AdStyleBean.IMAGE_TEXT_STYLE:
                        tt.fetchFeedAd(activity, container, adConfig, adStyle, layout, l, first, second);
                        return;
                    case AdStyleBean.REWARDED_REWARDED_VIDEO_STYLE:
                        tt.fetchRewardedVideoAd(activity, container, adConfig, l, first, second);
                        return;
                    case AdStyleBean.REWARDED_FULL_SCREEN_VIDEO_STYLE:
                        tt.fetchFullScreenVideoAd(activity, container, adConfig, l);
                        return;
                    case AdStyleBean.FULL_SCREEN_STYLE:
                        tt.fetchFullScreenAd(activity, container, adConfig, adStyle, layout, l, first, second);
                        return;
                    case AdStyleBean.READER_CHAPTER_STYLE:
                        tt.fetchChapterAd(activity, container, adConfig, adStyle, layout, l, first, second);
                        return;
                    case AdStyleBean.LEFT_IMG_RIGHT_TXT:
                        tt.fetchLeftImgRightTxtAd(activity, container, adConfig, adStyle, layout, l, first, second);
                        return;
                    case AdStyleBean.RECOMMEND_LEFT_IMG_RIGHT_TXT:
                        tt.fetchBookCoverLeftImgRightTxtAd(activity, container, adConfig, adStyle, layout, l, first, second);
                        return;
                    case AdStyleBean.VIDEO_INFORMATION_STYLE:
                        tt.fetchFeedAdForVideoFailure(activity, container, adConfig, adStyle, layout, l, first, second);
                        return;
                    case AdStyleBean.RECEIVED_FEED_IMAGE_TEXT_STYLE:
                        tt.fetchReceiveFeedAd(activity, container, adConfig, adStyle, layout, l, first, second);
                        return;
                }
                // Unlisted styles, FLOAT_STYLE among them, leave the switch and fail this layer
                // below.
                break;
            case ADConfigBean.TYPE_KUAISHOU:
                switch (adStyle) {
                    case AdStyleBean.SPLASH_STYLE:
                        KsAdUtils.fetchSplashAd(activity, container, skip, adConfig, l, first, second);
                        return;
                    case AdStyleBean.BANNER_STYLE:
                        KsAdUtils.fetchBanner(activity, container, adConfig, adStyle, layout, l, first, second);
                        return;
                    case AdStyleBean.REWARDED_REWARDED_VIDEO_STYLE:
                        KsAdUtils.fetchRewardedVideoAd(activity, container, adConfig, l, first, second);
                        return;
                    case AdStyleBean.VIDEO_INFORMATION_STYLE:
                        KsAdUtils.fetchNativeAdForVideoFailure(activity, container, adConfig, adStyle, layout, l, first, second);
                        return;
                    case AdStyleBean.RECEIVED_FEED_IMAGE_TEXT_STYLE:
                        KsAdUtils.fetchReceiveFeedSuccessAd(activity, container, adConfig, adStyle, l, first, second);
                        return;
                }
                // Drawn styles without a case above, e.g. BOOK_COVER_STYLE or IMAGE_TEXT_STYLE,
                // share KsAdUtils.fetchNative. REWARDED_FULL_SCREEN_VIDEO_STYLE and FLOAT_STYLE
                // match nothing and fail the layer.
                if (isDrawnStyle(adStyle)) {
                    KsAdUtils.fetchNative(activity, container, adConfig, adStyle, layout, l, first, second);
                    return;
                }
                break;
            // TYPE_GDT and TYPE_GDT_VERTICAL_DRAWING only draw into the container, so a splash,
            // video or float request with either type goes to the next layer.
            case ADConfigBean.TYPE_GDT:
                if (isDrawnStyle(adStyle)) {
                    GdtSelfRenderUtils.fetchNativeAd(activity, container, adConfig, adStyle, l, first, second);
                    return;
                }
                break;
            case ADConfigBean.TYPE_GDT_VERTICAL_DRAWING:
                if (isDrawnStyle(adStyle)) {
                    GdtSelfRenderVerticalDrawingUtils.fetchNativeAd(activity, container, adConfig, adStyle, l, first, second);
                    return;
                }
                break;
            // TYPE_TUIA serves only the floating icon; any other style with this type fails the
            // layer.
            case ADConfigBean.TYPE_TUIA:
                if (adStyle == AdStyleBean.FLOAT_STYLE) {
                    TuiaAdUtils.fetchFloatIconAd(activity, container, adConfig, l, first, second);
                    return;
                }
                break;
        }
        // Example: a first layer of TYPE_TUIA with BANNER_STYLE logs here and, through
        // handleLayersAdLogic with first still true, moves on to the second layer as a load
        // failure would.
        LogUtil.logi("pVUVAd", "广告位置：" + adConfig.ad_position + " 广告类型 " + adConfig.ad_type + " 不支持样式 " + adStyle);
        handleLayersAdLogic(activity, container, adConfig, adStyle, layout, l, first, second, skip);
    }

    /** Destroys the SDK ad the container's tag holds and empties the container. */
    public static void destroyAd(ViewGroup adContainer) {
        if (adContainer == null) {
            return;
        }
        Object tag = adContainer.getTag();
        // Only these three tag types are destroyed; a tag of any other type is just cleared below.
        if (tag instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) tag).destroy();
        } else if (tag instanceof FoxWallView) {
            ((FoxWallView) tag).destroy();
        } else if (tag instanceof GdtNativeTag && ((GdtNativeTag) tag).nativeData != null) {
            ((GdtNativeTag) tag).nativeData.destroy();
        }
        // Clearing the tag means a later destroyAd finds nothing to destroy again.
        // GdtSelfRenderUtils calls this just before it stores its new tag.
        adContainer.setTag(null);
        adContainer.removeAllViews();
    }

    /** 广告统计：event 为 ad_show、ad_click 或 ad_actual_display */
    public static void pVUVAd(String event, String adType, String adPosition, String adPositionName, String adPositionId) {
        AdPresenter.pVUVAd(event, adType, adPosition, adPositionName, adPositionId);
    }

    /** 夜间模式开启且该位置跟随夜间模式 */
    public static boolean isTakeEffectNightMode(int position) {
        // Masks uiMode down to its night bits and compares them with UI_MODE_NIGHT_YES, using the
        // configuration of the context from Xutils. Example: night mode on but a position missing
        // from isNeedNightMode gives false.
        int uiMode = Xutils.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return isNeedNightMode(position) && uiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** 跟随夜间模式的位置：画在页面里的信息流广告 */
    public static boolean isNeedNightMode(int position) {
        // Any other position makes isTakeEffectNightMode false whatever the system mode.
        return position == ADConfigBean.POSITION_RECEIVED_FEED_INFORMATION_AD
                || position == ADConfigBean.POSITION_VIDEO_BACKUP_INFORMATION_AD
                || position == ADConfigBean.POSITION_FEED_DETAILS;
    }
}
