/*
 * Small listeners used with Toutiao ads. Download state is written onto a weakly held button. A
 * dislike choice clears the container and tells the caller it closed, and so does the close
 * button. A render failure is reported and the container cleared. The last two read adListener,
 * adContainer and adConfig from a FetchFeedAdForVideoFailureListener.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import java.lang.ref.WeakReference

/** 广告关闭按钮：隐藏按钮所在的广告布局 */
internal object AdContainerClickListener : View.OnClickListener {
    /**
     * Hides the button's parent, not the button itself; if the parent is not a View, nothing
     * happens.
     */
    override fun onClick(v: View) {
        (v.parent as? View)?.visibility = View.GONE
    }
}

/** 下载状态写在按钮上 */
internal class UpdateAdDownloadListener(private val button: WeakReference<TextView>) : TTAppDownloadListener {
    /**
     * Integer percent of current over total: 512 of 2048 bytes gives 51200 / 2048 = 25, shown as
     * "25%". A total of 0 or less gives "0%" instead of dividing by zero.
     */
    private fun percent(total: Long, current: Long) = if (total > 0) "${current * 100 / total}%" else "0%"

    /**
     * Every callback goes through the weak reference, so once the button has been collected its
     * updates are dropped.
     */
    override fun onIdle() {
        button.get()?.text = "立即下载"
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        button.get()?.text = percent(totalBytes, currBytes)
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        button.get()?.text = percent(totalBytes, currBytes)
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        button.get()?.text = "下载失败"
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        button.get()?.text = "立即安装"
    }

    override fun onInstalled(fileName: String?, appName: String?) {
        button.get()?.text = "立即打开"
    }
}

/** 选了不感兴趣：移除广告并通知关闭 */
internal class BindDislikeActionCallback(private val parentView: ViewGroup, private val adListener: BaseAdListener?) :
    TTAdDislike.DislikeInteractionCallback {
    override fun onSelected(position: Int, value: String?) {
        AdUtils.destroyAd(parentView)
        adListener?.onADClosed()
    }

    /**
     * Cancelling the dialog leaves the ad and the caller untouched.
     */
    override fun onCancel() {
    }
}

/**
 * Opens the dislike dialog on click; with a null dialog the click does nothing.
 */
internal class DislikeClickListener(private val dislikeDialog: TTAdDislike?) : View.OnClickListener {
    override fun onClick(v: View?) {
        dislikeDialog?.showDislikeDialog()
    }
}

/** 倒计时结束后的关闭按钮 */
internal class ProgressCloseClickListener(private val outer: FetchFeedAdForVideoFailureListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        outer.adListener?.onADClosed()
        AdUtils.destroyAd(outer.adContainer)
    }
}

/** 渲染失败（已回调 onAdLoadFailed）：上报并清掉容器 */
internal class OnRenderFailRunnable(
    private val outer: FetchFeedAdForVideoFailureListener,
    private val code: Int,
    private val msg: String?
) : Runnable {
    override fun run() {
        AdPresenter.pVUVAdErrorReport("ad_request", ADConfigBean.TYPE_TODAYNEWS.toString(), outer.adConfig.ad_position.toInt(), "toutiao render fail code:$code message:$msg")
        AdUtils.destroyAd(outer.adContainer)
    }
}
