/*
 * Registers the ad module's service under the router path from AdRouteConfig and forwards each
 * call to static helpers. Config refresh and lookup go to ADConfigs, loading an ad into a
 * container and tearing it down go to AdUtils, and the failure dialog goes to
 * VideoLoadFailureResultDialog. No state is held here, and init is empty, so the other methods
 * don't depend on it being called first.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.impl;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.export.AdRouteConfig;
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.IAdModuleService;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.ad.utils.VideoLoadFailureResultDialog;

/**
 * Description: 广告相关功能模块服务
 **/
@Route(path = AdRouteConfig.AD_BUSINESS_SERVICE)
public class IAdModuleServiceImpl implements IAdModuleService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void updateAdConfig(boolean sendEvent) {
        // sendEvent is passed through unchanged; ADConfigs decides whether an event is sent.
        ADConfigs.updateAdConfig(sendEvent);
    }

    @Override
    public boolean fetchAdUtil(Activity activity, ViewGroup adContainer, TextView skipContainer,
                               int position, int adStyle, int layout,
                               BaseAdListener listener) {
        // All arguments pass straight through, and the boolean that comes back is AdUtils' own
        // result, unchanged.
        return AdUtils.fetchAdUtil(activity,adContainer,skipContainer,position,adStyle,layout,listener);
    }

    @Override
    public ADConfigBean showAd(String position) {
        // The position is a String key here, matching ADConfigBean.ad_position, not one of the int
        // POSITION_ constants.
        return ADConfigs.showAD(position);
    }
    @Override
    public void destroyAd(ViewGroup adContainer) {
        AdUtils.destroyAd(adContainer);
    }

    /**
     * position and desc go straight to the dialog without any validation here.
     */
    @Override
    public void showVideoLoadFailureDialog(Activity activity,int position, String desc, BaseAdListener listener) {
        VideoLoadFailureResultDialog.show(activity,position,desc, listener);
    }

}
