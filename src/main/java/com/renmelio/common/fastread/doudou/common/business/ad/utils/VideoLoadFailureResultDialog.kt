/*
 * Handles a failed video ad by counting failures for each ad position in MMKV storage. On the
 * first failure it shows a toast; from the second failure on, if a backup information ad is
 * configured, it shows this dialog with that ad. The ad listener controls how the dialog can be
 * closed. A successful load resets the counter. The dismiss listener always destroys the ad and,
 * unless loading failed, tells the caller's listener that the ad succeeded.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.utils

import android.app.Activity
import android.app.Dialog
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.R
import com.renmelio.common.fastread.doudou.common.business.ad.export.AdEventManager
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.AdStyleBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.AbstractAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs
import com.renmelio.common.fastread.doudou.common.business.utils.MMKVStorageUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

class VideoLoadFailureResultDialog(
        val context: Activity?,
        val position: Int,
        val desc: String?,
        val adListener: BaseAdListener? = null
) : Dialog(context, R.style.dialog_style) {

    /**
     * This flag is set by onAdLoadFailed and cleared by onAdLoadSucceeded. The dismiss listener
     * reads it to decide whether to report success to adListener.
     */
    private var mAdLoadFailure = false

    companion object {
        /**
         * desc 自定义提示文案
         */
        @JvmStatic
        fun show(activity: Activity?, position: Int, desc: String? = "", adListener: BaseAdListener? = null) {

            // Example: with a stored count of 0, this call makes the count 1, so only the toast
            // shows. On the next failure the count is 2, and the dialog opens if the backup ad is
            // configured.
            val failureCount = (MMKVStorageUtils.getPreference("video_ad_play_failure_count$position", 0) as Number).toInt() + 1
            MMKVStorageUtils.setPreference("video_ad_play_failure_count$position", failureCount)

            val adConfig = ADConfigs.showAD(ADConfigBean.POSITION_VIDEO_BACKUP_INFORMATION_AD.toString())

            if (failureCount > 1 && adConfig != null) {
                //关闭视频广告按钮第二次点击后，弹框展示一段文字 ：【请进入稍后页面观看视频，稍后】
                if (activity != null && !activity.isFinishing) {
                    VideoLoadFailureResultDialog(activity, position, desc, adListener).show()
                }
            } else {
                //广告id为空，或失败次数未达到，展示 【广告加载失败，请稍候再试！】 提示
                ToastUtil.showMessage("广告加载失败，请稍候再试！")
                Log.i("pVUVAd", "广告位置：" + position + " 广告位id为空 或者 该位置视频播放失败次数没有达到大于1")
            }
        }
    }

    init {

        setCancelable(true)
        setContentView(R.layout.dialog_video_failure_result_layout)
        val window = window
        // MATCH_PARENT both ways, so the root's click-to-dismiss covers the whole screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setGravity(Gravity.CENTER)
        window.setDimAmount(0.85f)
        // Until an ad loads, a tap anywhere on the root closes the dialog.
        findViewById<ConstraintLayout>(R.id.video_failure_root).setOnClickListener { dismiss() }
        AdUtils.fetchAdUtil(context as Activity, findViewById<FrameLayout>(R.id.ad_container), null, ADConfigBean.POSITION_VIDEO_BACKUP_INFORMATION_AD, AdStyleBean.VIDEO_INFORMATION_STYLE, 0, object : AbstractAdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                dismiss()
            }

            override fun onAdLoadSucceeded(it: View?) {
                super.onAdLoadSucceeded(it)
                // After the ad loads, taps on the root, the back key and touches outside no longer
                // close the dialog. It closes only through the ad's close or click callbacks.
                findViewById<ConstraintLayout>(R.id.video_failure_root).setOnClickListener(null)
                findViewById<TextView>(R.id.hint_text)?.visibility = View.VISIBLE
                // If the dialog was closed before the ad arrived, the loaded ad view is destroyed
                // at once.
                if (!isShowing && it is ViewGroup)
                    AdUtils.destroyAd(it)
                setCancelable(false)
                mAdLoadFailure = false

                // The counter goes back to 0, so the next failure for this position shows a toast
                // again.
                MMKVStorageUtils.setPreference("video_ad_play_failure_count$position", 0)
            }

            override fun onADClosed() {
                super.onADClosed()
                dismiss()
            }

            override fun onAdLoadFailed() {
                super.onAdLoadFailed()
                // The flag must be set before dismiss(), so the dismiss listener does not report
                // success to adListener.
                mAdLoadFailure = true
                setCanceledOnTouchOutside(true)
                dismiss()
                ToastUtil.showMessage("加载广告失败")
                AdEventManager.LAST_LAYER_AD_FAILURE().postValue(position.toString())
            }
        })
        // This listener runs on every real dismiss. The ad is destroyed first; the success
        // callback passes null because no ad view is handed on.
        setOnDismissListener {
            AdUtils.destroyAd(findViewById<FrameLayout>(R.id.ad_container))
            if (mAdLoadFailure) return@setOnDismissListener
            adListener?.onAdLoadSucceeded(null)
        }

        findViewById<TextView>(R.id.hint_text).text = desc
    }

    override fun dismiss() {
        // When the activity is null or finishing, the dismiss is skipped, so the dismiss listener
        // above does not run.
        if (context != null && !context.isFinishing) {
            super.dismiss()
        }
    }

}
