/*
 * Shows the download state of an app ad on an optional detail button, so "42%" appears for
 * progress 42, and every callback does nothing when the button is null.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.widget.TextView
import com.kwad.sdk.nativead.KsAppDownloadListener

class KsAdUtilsFetchReceiveFeedSuccessAdDownloadListener(private val adDetailBtn: TextView?) :
    KsAppDownloadListener {
    override fun onIdle() {
        adDetailBtn?.text = "立即下载"
    }

    override fun onProgressUpdate(progress: Int) {
        adDetailBtn?.text = "$progress%"
    }

    override fun onDownloadFailed() {
        adDetailBtn?.text = "下载失败"
    }

    override fun onDownloadFinished() {
        adDetailBtn?.text = "立即安装"
    }

    override fun onInstalled() {
        adDetailBtn?.text = "立即打开"
    }

}
