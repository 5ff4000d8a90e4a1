package com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces

/**
 * 开屏广告回调
 */
interface SplashAdListener : BaseAdListener {

    /** Whether the splash page shows its own skip view. */
    fun isShowSkipView(show: Boolean)

    /** The ad was clicked: the splash page goes on to the home page when the user comes back. */
    fun onJump(jump: Boolean)
}
