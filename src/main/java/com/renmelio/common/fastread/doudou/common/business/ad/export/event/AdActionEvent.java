/*
 * Holds one string key constant for a last-layer ad failure event.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.export.event;

/**
 * 广告事件处理
 */
public class AdActionEvent {
    public static final String LAST_LAYER_AD_FAILURE = "last_layer_ad_failure";
}
