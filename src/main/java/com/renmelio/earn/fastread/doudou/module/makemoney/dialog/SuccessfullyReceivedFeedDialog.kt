/*
 * Shows a reward dialog with the coin amount and an optional image, and loads a banner ad into it.
 * A loaded ad brings up the ad area, a rotating background and a three-second countdown before the
 * close button appears. If the ad fails, the close button shows at once and the watch-video button
 * is hidden. The watch-video button fetches a reward video ad. When that ad loads, the dialog asks
 * the server for a doubled reward chosen by type, rewrites the amount and posts a TaskEvent.
 * dismiss() stops the animator, countdown and ad before closing.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.dialog

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.AbstractAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.export.util.AdUtils
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickUtils
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.LVCircularRing
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.HenneryService
import com.renmelio.export_module_make_money.event.TaskEvent
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * 领取成功奖励弹窗
 */
class SuccessfullyReceivedFeedDialog(val context: Activity?, private val feedNum: Int,
                                     private var rewardFeedNum: Int? = 0, val type: Int = -1,private val pic : String?="" ,
                                      private val coinId: String? = "", private val xyId: String? = "") : Dialog(context, R.style.dialog_style) {

    /**
     * Created on the first showLoading call and reused after that. It stays null until then, so
     * dismissLoading does nothing before it.
     */
    var loadingDialog: LoadingDialog? = null

    /**
     * These values pick the server call in showRewardAd. UPGRADE and FREE share one endpoint, and
     * EXPLORE, BALLOON and CHEST share the other.
     */
    companion object {
        //升级
        const val TYPE_UPGRADE = 0
        //探险
        const val TYPE_EXPLORE = 1
        //气球
        const val TYPE_BALLOON = 2
        //宝箱
        const val TYPE_CHEST = 3
        //领金币
        const val TYPE_FREE = 4

        /**
         * Lives in the companion, so every call to show, from any screen, shares this one
         * timestamp.
         */
        var sClickTime : Long= 0L

        @JvmStatic
        fun show(activity: Activity?, feedNum: Int, extraNum: Int,type: Int=-1,pic : String?="",coinId: String? = "",xyId: String? = ""): SuccessfullyReceivedFeedDialog? {
            val currentTimeMillis = System.currentTimeMillis()
            // Debounce: if a call comes at t=1000 and the next at t=1200, the gap is 200 < 300, so
            // the second returns null and creates no dialog. Callers must accept a null result.
            if(currentTimeMillis - sClickTime < 300){
                return null
            }
            // Updated only when a dialog is actually created. Rejected calls do not push the
            // window forward.
            sClickTime = System.currentTimeMillis()
            val completeDialog = SuccessfullyReceivedFeedDialog(activity, feedNum, extraNum,type,pic,coinId,xyId)
            completeDialog.show()
            return completeDialog
        }

    }
    /**
     * Assigned only in onAdLoadSucceeded while the dialog is showing, so cancelling it in
     * dismiss() is a no-op if no ad arrived.
     */
    var objectAnimator : ObjectAnimator? = null
    /**
     * Counts the seconds before the close button appears. After the ad loads, the text shows "3s";
     * the handler then shows "2s" and "1s", and at 0 it hides the timer and shows r_close, about 3
     * s after the ad loads.
     */
    var countDownNum = 3
    /**
     * Each message lowers the count by one and, while it is still positive, posts the next message
     * one second later. This keeps a single chain of messages going until dismiss() clears it.
     */
    private var mHandler: Handler = object: Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            countDownNum--
            if (countDownNum == 0) {
                findViewById<TextView>(R.id.s_time_info).visibility = View.GONE
                findViewById<ImageView>(R.id.r_close).visibility = View.VISIBLE
            } else {
                // A count below zero takes the same path as zero: timer hidden, close shown, and
                // no further message posted.
                if (countDownNum < 0) {
                    findViewById<TextView>(R.id.s_time_info).visibility = View.GONE
                    findViewById<ImageView>(R.id.r_close).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.s_time_info).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.s_time_info).text = "$countDownNum" + "s"
                    this.sendMessageDelayed(Message.obtain(), 1000)
                }
            }
        }
    }

    init {
        // Back and outside taps close the dialog only until an ad loads. onAdLoadSucceeded then
        // turns this off.
        setCancelable(true)
        setContentView(R.layout.dialog_receive_success_layout)
        // Fills the whole screen so the 0.8 dim and the centred layout cover the activity.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window!!.setGravity(Gravity.CENTER)
        window!!.setDimAmount(0.8f)
        val tipsStr = "恭喜您获得 $feedNum 金币"
        val style = SpannableString(tipsStr)
        val sourceStr = "$feedNum"
        // indexOf finds the first place the digits occur. The fixed prefix holds no digits, so
        // that place is the number itself. For feedNum 50, the theme colour covers the two
        // characters from startIndex to startIndex + 2.
        val startIndex = tipsStr.indexOf(sourceStr)
        val endIndex = sourceStr.length
        LogUtil.logi("==feed==","pic:"+pic)
        style.setSpan(ForegroundColorSpan(getContext().resources.getColor(R.color.theme)), startIndex, startIndex + endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tips_text).text = style
        // Both null and empty pic count as empty here. The image is hidden and a different
        // page-name value is reported than when an image is loaded.
        if(TextUtils.isEmpty(pic)){
            findViewById<ImageView>(R.id.rare_item).visibility = View.GONE
            MobclickUtils.mobclickLoginEvent("UM_Event_PageViewClick","UM_Key_PageName","GoldWindow_tc")

        }else{
            findViewById<ImageView>(R.id.rare_item).visibility = View.VISIBLE
            GlideImageLoader.load(pic,findViewById<ImageView>(R.id.rare_item), GlideImageLoader.getEmptyConfig())
            MobclickUtils.mobclickLoginEvent("UM_Event_PageViewClick","UM_Key_PageName","GoldRareWindow_tc")
        }
        // Shown before any ad result is known. Only onAdLoadFailed hides it again.
        findViewById<ImageView>(R.id.get_reward_watch_video).visibility = View.VISIBLE
        LogUtil.logd("===success===",rewardFeedNum.toString())
        findViewById<ImageView>(R.id.r_close).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.get_reward_watch_video).setOnClickListener {
            showRewardAd()
        }

        // The ring keeps spinning until one of the two ad callbacks below stops and hides it.
        findViewById<LVCircularRing>(R.id.loading_view).startAnim()
        // Casts context to Activity before the ad request. The ad is loaded into ad_container, and
        // the listener below drives every change in visibility that follows.
        AdUtils.fetchAdUtil(context as Activity, findViewById<FrameLayout>(R.id.ad_container), null, 2, 11, 0, object : AbstractAdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
            }

            override fun onAdLoadSucceeded(adView: View?) {
                super.onAdLoadSucceeded(adView)
                findViewById<LVCircularRing>(R.id.loading_view)?.stopAnim()
                findViewById<LVCircularRing>(R.id.loading_view)?.visibility = View.GONE
                // If the dialog was dismissed before the ad arrived, the ad view is destroyed and
                // nothing more is shown or started.
                if (!isShowing) {
                    if (adView is ViewGroup) {
                        AdUtils.destroyAd(adView)
                    }
                    return
                }
                // Reached only while the dialog is still showing. Both the ad frame and its
                // rotating background become visible together.
                findViewById<FrameLayout>(R.id.ad).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ad_bg).visibility = View.VISIBLE
                DisplayUtils.visible(findViewById<LinearLayout>(R.id.tips_desc), findViewById<TextView>(R.id.tip_label))
                // Spins ad_bg one full turn every 5 s, repeating without end.
                // dismiss() cancels it.
                objectAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ad_bg), "rotation",360f)
                objectAnimator?.setDuration(5 * 1000)
                objectAnimator?.setRepeatCount(ObjectAnimator.INFINITE)
                objectAnimator?.setInterpolator(LinearInterpolator())
                objectAnimator?.start()

                findViewById<TextView>(R.id.s_time_info).visibility = View.VISIBLE
                findViewById<TextView>(R.id.s_time_info).text = "$countDownNum" + "s"
                // Starts the countdown chain that mHandler continues on its own.
                mHandler.sendMessageDelayed(Message.obtain(), 1000)

                // From here the back key no longer dismisses. In the code shown, the way out is
                // r_close, which appears once the countdown reaches zero.
                setCancelable(false)

            }


            override fun onADClosed() {
                super.onADClosed()
                // Only the rotating background is hidden. The ad frame and the countdown are left
                // as they are.
                findViewById<ImageView>(R.id.ad_bg).visibility = View.GONE
            }

            // With no ad there is no countdown. Close appears at once, and the watch-video button
            // is hidden, so no doubled reward can be requested from this dialog.
            override fun onAdLoadFailed() {
                super.onAdLoadFailed()
                findViewById<LVCircularRing>(R.id.loading_view)?.stopAnim()
                findViewById<LVCircularRing>(R.id.loading_view)?.visibility = View.GONE
                findViewById<ImageView>(R.id.ad_bg).visibility = View.GONE
                findViewById<FrameLayout>(R.id.ad).visibility = View.GONE
                DisplayUtils.visible(findViewById<LinearLayout>(R.id.tips_desc), findViewById<TextView>(R.id.tip_label))
                findViewById<TextView>(R.id.s_time_info).visibility = View.GONE
                findViewById<ImageView>(R.id.r_close).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.get_reward_watch_video).visibility = View.GONE
            }
        })
    }

    /**
     * Teardown runs first in every case: animator, ring, pending countdown messages and the
     * container's ad. Even when the activity is finishing and super.dismiss() is skipped, no
     * message or animation is left running.
     */
    override fun dismiss() {
        objectAnimator?.cancel()
        findViewById<LVCircularRing>(R.id.loading_view)?.stopAnim()
        mHandler.removeCallbacksAndMessages(null)
        AdUtils.destroyAd(findViewById<FrameLayout>(R.id.ad_container))
        // A null context also skips super.dismiss(), because null == false is false.
        if (context?.isFinishing == false) {
            super.dismiss()
        }
    }

    /**
     * Creates the loading dialog only once, but applies cancelable again before every show, so a
     * later call with a different flag takes effect.
     */
    fun showLoading(cancelable: Boolean, msg: String) {
        if (loadingDialog == null) {
            loadingDialog = if(context != null) LoadingDialog(context, msg) else null
            loadingDialog!!.setCancelable(cancelable)
        }
        if (!loadingDialog!!.isShowing) {
            loadingDialog!!.setCancelable(cancelable)
            loadingDialog!!.show()
        }
    }

    /**
     * Does nothing when the loading dialog was never created or is already hidden, so calling it
     * twice is harmless.
     */
    fun dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * Shows the loading dialog, then fetches a reward video ad. Each outcome (loaded, failed,
     * closed) hides the loading dialog again.
     */
    private fun showRewardAd() {
        if (context == null) {
            return
        }
        showLoading(true, "")
        AdUtils.fetchAdUtil(context, null, null, 3, 4, 0, object : BaseAdListener {
            @SuppressLint("CheckResult")
            override fun onAdLoadSucceeded(adView: View?) {
                dismissLoading()
                // Hidden once the video ad loads, so the button cannot start a second request from
                // this dialog.
                findViewById<ImageView>(R.id.get_reward_watch_video)?.visibility = View.GONE
                // Requires the dialog's context to be a BaseActivity. The request chains below
                // also compose with its asyncRequest transformer.
                val activity = context as BaseActivity
                when (type) {
                    // Any other type, such as the default -1, matches no branch: the button is
                    // hidden but no reward request is sent.
                    TYPE_UPGRADE, TYPE_FREE  -> {

                        RetrofitHelper
                                .getInstance()
                                .createService(HenneryService::class.java)
                                .receiveDoubleRewardByUpgrading(if(type == TYPE_UPGRADE)"upgrade" else "free").compose((context as BaseActivity?)?.asyncRequest())
                                .subscribe(object : BaseObserver<ReceiveResultBean>() {
                                    override fun onResponse(result: BaseResult<ReceiveResultBean>?, bean: ReceiveResultBean?, disposable: Disposable?) {

                                        // The amount shown now comes from the server response,
                                        // replacing the feedNum text set in init. The span is
                                        // found the same way as there.
                                        val tipsStr = "恭喜您获得 ${bean?.coin} 金币"
                                        val style = SpannableString(tipsStr)
                                        val sourceStr = "${bean?.coin}"
                                        val startIndex = tipsStr.indexOf(sourceStr)
                                        val endIndex = sourceStr.length
                                        style.setSpan(ForegroundColorSpan(getContext().resources.getColor(R.color.theme)), startIndex, startIndex + endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        findViewById<TextView>(R.id.tips_text).text = style
                                        // Posts TaskEvent(1, coin), using 0 when the response
                                        // carries no coin value.
                                        EventBus.getDefault().post(TaskEvent(1, bean?.coin ?:0))
                                    }

                                    override fun onError(code: Int, errDesc: String?) {
                                        super.onError(code, errDesc)
                                        ToastUtil.showMessage(errDesc)
                                    }
                                })
                    }
                    // These three types send the coinId and xyId given at construction instead of
                    // a type string.
                    TYPE_EXPLORE,TYPE_BALLOON,TYPE_CHEST -> {
                        RetrofitHelper
                                .getInstance()
                                .createService(HenneryService::class.java)
                                .receiveDoubleRewardByExploring(coinId,xyId).compose((context as BaseActivity?)?.asyncRequest())
                                .subscribe(object : BaseObserver<ReceiveResultBean>() {
                                    // Handled the same way as the upgrade branch: rewrite the tips
                                    // text with the returned coin and post a TaskEvent.
                                    override fun onResponse(result: BaseResult<ReceiveResultBean>?, bean: ReceiveResultBean?, disposable: Disposable?) {
                                        val tipsStr = "恭喜您获得 ${bean?.coin} 金币"
                                        val style = SpannableString(tipsStr)
                                        val sourceStr = "${bean?.coin}"
                                        val startIndex = tipsStr.indexOf(sourceStr)
                                        val endIndex = sourceStr.length
                                        style.setSpan(ForegroundColorSpan(getContext().resources.getColor(R.color.theme)), startIndex, startIndex + endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        findViewById<TextView>(R.id.tips_text).text = style
                                        EventBus.getDefault().post(TaskEvent(1, bean?.coin ?:0))
                                    }

                                    // The error description is shown as a toast. The tips text
                                    // keeps its earlier amount.
                                    override fun onError(code: Int, errDesc: String?) {
                                        super.onError(code, errDesc)
                                        ToastUtil.showMessage(errDesc)
                                    }
                                })
                    }
                }
            }

            override fun onAdLoadFailed() {
                dismissLoading()
                // Passes this same listener on to the failure dialog along with the message text.
                AdUtils.showVideoLoadFailureDialog(context, 3,"点击查看广告或者等待30秒即可获取额外奖励", this)
            }

            // Hides the loading dialog in case it is still up when the ad closes.
            override fun onADClosed() {
                dismissLoading()
            }

            // Reports the ad click only when the config carries an ad_position_id. A null id skips
            // the report.
            override fun onBackAd(adView: Any, configBean: ADConfigBean) {
                val adLocType = configBean.ad_position_id
                if (adLocType != null) {
                    MobclickUtils.mobclickLoginEvent("UM_Event_SurfAdsClick","UM_Key_WelfareType", "extra_ad", "UM_Key_MediaChannel", configBean.adTypeName, "UM_key_ADID", adLocType)
                }
            }

            override fun onAdClicked() {

            }
        })
    }


}
