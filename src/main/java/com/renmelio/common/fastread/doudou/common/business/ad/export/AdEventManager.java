/*
 * Gives a typed String channel on the shared live-data bus for last-layer ad failures, keyed by
 * the ad package namespace.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.export;

import com.renmelio.module_data_bus.livedatabus.CustomLiveData;
import com.renmelio.module_data_bus.livedatabus.CustomLiveDataBus;

/**
 * 事件管理
 */

public class AdEventManager {
    public static CustomLiveData<String> LAST_LAYER_AD_FAILURE(){
        return CustomLiveDataBus.get().with("com.renmelio.common.fastread.doudou.common.business.ad", "LAST_LAYER_AD_FAILURE",String.class);
    }

}
