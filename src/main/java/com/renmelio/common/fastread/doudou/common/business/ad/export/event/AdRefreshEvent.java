package com.renmelio.common.fastread.doudou.common.business.ad.export.event;

/**
 * 广告刷新事件
 */
public class AdRefreshEvent {
}
