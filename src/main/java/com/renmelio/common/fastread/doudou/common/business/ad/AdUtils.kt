/*
 * Small ad helpers: one passes an ad close to the listener, one sets the free-ad view's visibility
 * from isHideFreeAdShow, and one climbs a view's parents to the topmost View.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.view.View
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener

/**
 * 广告一些工具类
 */

/**
 * 通知广告已关闭
 */
fun adCloseJump(position: String?, adListener: BaseAdListener?) {
    adListener?.onADClosed()
}

/**
 * 处理隐藏免广字图片
 */
fun handleFreeAdShow(adConfig: ADConfigBean, freeAd: View?, adLogo: View? = null) {
    // isHideFreeAdShow returns true for any config, so freeAd ends up GONE.
    if (isHideFreeAdShow(adConfig)) {
        freeAd?.visibility = View.GONE
    } else {
        freeAd?.visibility = View.VISIBLE
    }
}

fun isHideFreeAdShow(adConfig: ADConfigBean): Boolean {
    return true
}


fun getRootView(view: View): View{
    var tempView = view;
    // The recursion stops once the parent is null or is not a View, and that topmost View is
    // returned.
    if(view.parent != null && view.parent is View){
        tempView = getRootView(view.getParent() as View);
    }
    return tempView;
}
