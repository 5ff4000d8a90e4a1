package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener

/**
 * 头条模板渲染广告
 */
internal object AdTouTiaoTemplateUtils {

    /** The SDK's dislike dialog (customStyle false is the only kind here): a choice removes the ad. */
    fun bindDislike(
        activity: Activity, ad: TTNativeExpressAd, adConfig: ADConfigBean, adStyle: Int,
        adContainer: ViewGroup, customStyle: Boolean, adListener: BaseAdListener?
    ) {
        ad.setDislikeCallback(activity, BindDislikeActionCallback(adContainer, adListener))
    }
}
