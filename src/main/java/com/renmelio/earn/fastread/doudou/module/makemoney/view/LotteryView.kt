/*
 * Runs an eight-slot prize wheel. The slots are copied to a bitmap and spun around a center
 * button, while a draw request runs alongside and decides where the spin stops. A click flows from
 * startLottery through an optional ad (loadAd), a one-second delay, an endless spin that stops
 * once the Result is complete, a slowing turn to the drawn slot and a result dialog. Dismissing
 * that dialog starts a cool-down countdown, a data reload and the onLotteryWinning callback.
 * setData must run first, because it inflates the layout and wires the button. Pending work sits
 * in AtomicReference slots, so starting a new task disposes the old one, and detaching disposes
 * them all.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.AbstractAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.export.util.AdUtils
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickUtils
import com.renmelio.common.fastread.doudou.common.business.utils.bindDismiss
import com.renmelio.common.fastread.doudou.common.business.utils.dialog
import com.renmelio.common.fastread.doudou.common.business.utils.setText
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.FastClick
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.MainPool
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.decimalFormat
import com.renmelio.common.fastread.doudou.common.util.toIntOrDef
import com.renmelio.common.fastread.doudou.common.util.visibleSet
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.LotteryActivity
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.LotteryInfo
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.LotteryResult
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.MakeMoneyService

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlinx.android.synthetic.main.layout_lottery_view.view.*

import sjj.alog.Log

/**
 * Also observes the host activity's lifecycle, so that a completion held back by loadAd can run on
 * ON_RESUME.
 */
class LotteryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {
    /**
     * Must be assigned before setData, which registers the observer on this activity's lifecycle;
     * it also supplies the loading indicator, dialogs and the request transformer.
     */
    lateinit var activity: LotteryActivity
    /**
     * Called when a click finds no lottery info, and again after each result dialog is dismissed.
     */
    lateinit var loadData: () -> Unit

    /**
     * One wheel slot. setData sets awards to the prize whose position maps to this slot, and
     * startAnimTo uses it to find the slot index of a drawn prize.
     */
    class ViewItem(
        val icon: ImageView,
        val title: TextView,
        val background: View,
        var awards: LotteryInfo.Awards? = null
    )

    /**
     * The ids skip 5, which is the center button, so index i holds the prize with position i + 1;
     * eight slots match the 45-degree step used in startAnimTo.
     */
    private val viewItem: List<ViewItem> by lazy {
        listOf(
            ViewItem(findViewById(R.id.icon1), findViewById(R.id.text1), findViewById(R.id.image1)),
            ViewItem(findViewById(R.id.icon2), findViewById(R.id.text2), findViewById(R.id.image2)),
            ViewItem(findViewById(R.id.icon3), findViewById(R.id.text3), findViewById(R.id.image3)),
            ViewItem(findViewById(R.id.icon4), findViewById(R.id.text4), findViewById(R.id.image4)),
            ViewItem(findViewById(R.id.icon6), findViewById(R.id.text6), findViewById(R.id.image6)),
            ViewItem(findViewById(R.id.icon7), findViewById(R.id.text7), findViewById(R.id.image7)),
            ViewItem(findViewById(R.id.icon8), findViewById(R.id.text8), findViewById(R.id.image8)),
            ViewItem(findViewById(R.id.icon9), findViewById(R.id.text9), findViewById(R.id.image9))
        )
    }
    private var lotteryInfo: LotteryInfo? = null

    /**
     * Evaluated on the first setData call, so inflation, observer registration and click wiring
     * happen once.
     */
    private val lazyInit: Unit by lazy {
        activity.lifecycle.addObserver(this)
        LayoutInflater.from(context).inflate(R.layout.layout_lottery_view, this)
        val btn = findViewById<ImageView>(R.id.image5)
        btn.setOnClickListener {
            // lotteryBtnAnim holds a value only while the button pulses, which starts when the
            // cool-down ends or a draw fails, so it also serves as the ready flag; otherwise the
            // toast quotes the seconds still shown in the time view.
            if (lotteryBtnAnim.get() != null) {
                startLottery(it)
            } else {
                ToastUtil.showMessage("抽奖冷却中，请${findViewById<TextView>(R.id.time).text}s后再来哦~")
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Runs a completion that loadAd held back while the activity was not resumed.
        onResume?.invoke()
    }

    /**
     * Must be set before a result dialog is dismissed, since the dismissal passes it the drawn
     * result.
     */
    lateinit var onLotteryWinning: (LotteryResult) -> Unit
    private var onResume: (() -> Unit)? = null
    /**
     * False from the start of a spin until the final turn ends, the spin is cancelled or the draw
     * fails; startLottery ignores clicks while it is false.
     */
    private var lotteryAnimEnd = true

    // 点击开始
    @SuppressLint("CheckResult")
    private fun startLottery(view: View) {
        // Clicks that FastClick judges too close together, within a 2000 ms window, are dropped.
        if (FastClick.isFast(view, 2000)) {
            LogUtil.logd("lottery", "click~~")
            return
        }
        // Without info nothing can be drawn, so the user is told and a reload is requested
        // instead.
        val lotteryInfo = lotteryInfo ?: let {
            LogUtil.logd("lottery", "抽奖信息还没有准备好~~")
            ToastUtil.showMessage("抽奖信息还没有准备好，亲稍后……")
            loadData()
            return
        }
        if (lotteryAnimEnd) {
            activity.showLoading()
            Log.i("加载广告")
            LogUtil.logd("lottery", "加载广告~~")
            // After the ad step the loading indicator stays one more second before the spin;
            // storing into startAnimDelayDispose disposes any delayed start still pending.
            loadAd {
                DisposableHelper.set(
                    startAnimDelayDispose,
                    MainPool.submit({
                        activity.dismissLoading()
                        if (it) {
                            LogUtil.logd("lottery", "开始动画~~")
                            // getLotteryResult sends the request at once and returns an empty
                            // Result that the spin polls.
                            startAnim(getLotteryResult(lotteryInfo))
                        } else {
                            lotteryAnimEnd = true
                            LogUtil.logd("lottery", "返回false 不能开始动画~~")
                        }
                    }, 1000)
                )
                LogUtil.logd("lottery", "结束动作")
            }
        }
    }

    /**
     * Starts a spin after the same one-second delay but skips the ad step and the lotteryAnimEnd
     * check; nothing happens if no info is set.
     */
    fun startAnim() {
        DisposableHelper.set(
            startAnimDelayDispose,
            MainPool.submit({
                activity.dismissLoading()
                lotteryInfo?.let {
                    val data = getLotteryResult(it)
                    startAnim(data)
                }
            }, 1000)
        )
    }

    /**
     * The wheel spins a bitmap copy instead of the eight live slot views. The bitmap kept on
     * anim_item_container is created once at the grid's size, then reused and redrawn from
     * item_container on every spin.
     */
    private fun showAnimItemContainer() {
        val bitmap = anim_item_container.bitmap ?: let {
            Bitmap.createBitmap(
                item_container.width,
                item_container.height,
                Bitmap.Config.ARGB_8888
            )
        }
        item_container.draw(Canvas(bitmap))
        anim_item_container.setImageBitmap(bitmap)
        anim_item_container.bitmap = bitmap
        lottery_view_root.visibleSet().invisible(item_container).visible(anim_item_container)
            .apply()
    }

    private fun hideAnimItemContainer() {
        lottery_view_root.visibleSet().visible(item_container).invisible(anim_item_container)
            .apply()
    }

    /**
     * Each lap takes 1200 ms and the spin has no set end; at every lap boundary it stops if the
     * Result is complete. A Result needs more than 4000 ms, so the earliest stop is after the
     * fourth lap, 4800 ms in. end() leaves the rotation at 360, which looks like 0, so the final
     * turn can start from 0 without a jump.
     */
    @SuppressLint("CheckResult")
    private fun startAnim(result: Result) {
        showAnimItemContainer()
        lotteryAnimEnd = false
        // Stopping the pulse also makes the button reject clicks until the pulse restarts.
        cancelLotteryBtnAnim()
        //选择动画
        val animator = ObjectAnimator.ofFloat(anim_item_container, "rotation", 0f, 360f)
        animator.duration = 1200L
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ObjectAnimator.INFINITE
        val cancel = AtomicBoolean()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
                if (result.isComplete) {
                    animator.end()
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                Log.e("onAnimationEnd ${cancel.get()}")
                // Android calls onAnimationEnd after onAnimationCancel, so this flag separates a
                // normal end, which goes on to the final turn, from a cancel, which resets the
                // wheel.
                if (!cancel.get()) {
                    startAnimTo(result)
                } else {
                    lotteryAnimEnd = true
                    hideAnimItemContainer()
                }
            }

            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {
                cancel.lazySet(true)
            }
        })
        animator.start()
        // Kept so onDetachedFromWindow can cancel the running spin.
        animDispose.lazySet(animator)
    }

    private fun startAnimTo(result: Result) {
        if (!result.isComplete) {
            return
        }
        // A failed draw restarts the pulse, so the button can be clicked again at once without a
        // cool-down.
        if (result.error != null) {
            ToastUtil.showMessage(result.error)
            startLotteryBtnAnim()
            lotteryAnimEnd = true
            hideAnimItemContainer()
            return
        }
        // 判断结果
        val position = viewItem.indexOfFirst {
            it.awards?.position == result.data?.position
        }
        var to = (viewItem.size - position) * 45
        //选择动画
        val animator = ObjectAnimator.ofFloat(anim_item_container, "rotation", 0f, to.toFloat())
        animator.duration = 1200L
        // Decelerates so the wheel slows into its final angle over 1200 ms.
        animator.interpolator = DecelerateInterpolator()
        val cancel = AtomicBoolean()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                lotteryAnimEnd = true
                animDispose.lazySet(null)
                // A cancelled final turn shows no dialog, although lotteryAnimEnd is still reset
                // above.
                if (!cancel.get()) {
                    //显示结果
                    showDialog(result.data!!)
                    // For prize type "6" the goods name is the part of prize_title before the
                    // first "*"; for type "7" the money is formatted; every other type reports
                    // both as empty strings.
                    val winningGoods = when (result.data!!.prize_type) {
                        "6" -> result.data!!.prize_title.split("*").firstOrNull() ?: ""
                        else -> ""
                    }
                    val winningMoney = when (result.data!!.prize_type) {
                        "7" -> result.data!!.money.decimalFormat()
                        else -> ""
                    }
                    // Only winning results are sent as an event.
                    if (result.data!!.isWinning()) {
                        MobclickUtils.mobclickLoginEvent(
                            "UM_Event_Welfare",
                            "UM_Key_WelfareSource", "lottery",
                            "UM_Key_SourceLocation", "no",
                            "UM_Key_WelfareGainGoods", winningGoods,
                            "UM_Key_WelfareGainMoney", winningMoney,
                            "UM_Key_WelfareGainSurprise", result.data!!.prize_title
                        )
                    }
                }
            }

            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {
                cancel.lazySet(true)
            }
        })
        animator.start()
        animDispose.lazySet(animator)
    }

    private fun showDialog(result: LotteryResult) {
        // The dialog opens 500 ms after the wheel stops; storing into showDialog disposes a dialog
        // that is still waiting. Both listed ids close it, and its texts differ for winning and
        // losing results.
        DisposableHelper.set(showDialog, MainPool.submit({
            activity.dialog {
                this.setContentView(R.layout.dialog_wrapper_lottery_hint)
                bindDismiss(R.id.dialog_cancel, R.id.dialog_close)
                setText(R.id.dialog_cancel, if (result.isWinning()) "好的" else "知道了")
                if (result.isWinning()) {
                    setText(R.id.title_text, "恭喜您")
                    setText(R.id.title, "获得 ")
                    setText(R.id.title_num, result.prize_title)
                } else {
                    setText(R.id.title_text, "很遗憾")
                    setText(R.id.title, result.prize_title)
                }
                // The cool-down starts before loadData, so a later setData call finds the
                // countdown running and keeps it.
                setOnDismissListener {
                    // Cool-down falls back from the result's own time, to the config time, to
                    // Long.MAX_VALUE - 1 (the largest that startCool's count of coolTimes + 1 holds).
                    startCool(result.coolingTime ?: lotteryInfo?.config_cooling_time?.toLongOrNull()
                    ?: Long.MAX_VALUE - 1)
                    loadData()
                    onLotteryWinning(result)
                }
            }
        }, 500))
    }

    @SuppressLint("CheckResult")
    private fun getLotteryResult(info: LotteryInfo): Result {
        val result = Result()
        DisposableHelper.set(
            lotteryResult,
            RetrofitHelper.getInstance().createService(MakeMoneyService::class.java)
                .startLottery(info.activity_id)
                .compose(activity.asyncRequest())
                .subscribe({
                    result.data = it.data()
                    info.draw_num = (info.draw_num.toIntOrDef() + 1).toString()
                }, {
                    result.error = it
                })
        )
        return result
    }

    /**
     * Shared between the request callbacks, which fill it, and the spin, which polls isComplete.
     */
    class Result(
        var error: Throwable? = null,
        var data: LotteryResult? = null
    ) {
        /**
         * Set at construction, which happens just before the spin starts.
         */
        private val createTime = System.currentTimeMillis()
        /**
         * Needs both more than 4000 ms since creation and an answer, so even a fast response spins
         * for a minimum time.
         */
        val isComplete: Boolean
            get() = System.currentTimeMillis() - createTime > 4000 && (data != null || error != null)
    }

    fun setData(lotteryInfo: LotteryInfo) {
        lazyInit
        this.lotteryInfo = lotteryInfo
        // Clearing every award first stops a slot left out of the new draw_info from matching an
        // old prize; its icon and title stay as they were.
        viewItem.forEach {
            it.awards = null
        }
        lotteryInfo.draw_info?.forEach { awards ->
            viewItem.getOrNull((awards.position.toIntOrNull() ?: 0) - 1)?.also {
                Glide.with(activity).load(awards.prize_image).into(it.icon)
                it.title.text = awards.prize_title
                it.awards = awards
            }
        }
        // A countdown that is still held and running, for example one started when a result dialog
        // closed, is kept. Otherwise the user's cool-down from the data starts, using 0 when it is
        // missing, which finishes on the first tick.
        if (countDown.get()?.isDisposed ?: true) {
            startCool(lotteryInfo.user_cooling_time?.toLongOrNull() ?: 0)
        }
        // Also brings the real grid back after a spin.
        hideAnimItemContainer()
    }

    /**
     * Each slot holds one pending task; DisposableHelper.set disposes the previous value when a
     * new one is stored.
     */
    private var startAnimDelayDispose = AtomicReference<Disposable>()
    private var animDispose = AtomicReference<Animator>()
    private val lotteryResult = AtomicReference<Disposable>()
    private val showDialog = AtomicReference<Disposable>()
    private val countDown = AtomicReference<Disposable>()
    /**
     * Non-null only while the start button pulses.
     */
    private val lotteryBtnAnim = AtomicReference<Disposable>()

    /**
     * intervalRange emits 1 through coolTimes + 1, the first at once and then one per second, and
     * t = coolTimes - it counts down to -1. For example, coolTimes 3 emits 1, 2, 3, 4, showing 2,
     * 1, 0 and then the start text with the pulse; coolTimes 0 emits only 1, so the button is
     * ready at once.
     */
    @SuppressLint("CheckResult")
    private fun startCool(coolTimes: Long) {
        cancelLotteryBtnAnim()
        DisposableHelper.set(
            countDown,
            Observable.intervalRange(1L, coolTimes + 1L, 0L, 1L, TimeUnit.SECONDS)
                .compose(activity.asyncRequest())
                .subscribe({
                    val t = coolTimes - it
                    if (t < 0) {
                        DisplayUtils.gone(time_unit)
                        time.text = "开始"
                        anim_item_container.rotation = 0.0f
                        startLotteryBtnAnim()
                    } else {
                        // The first tick clears the rotation left by the last spin and shows the
                        // unit label.
                        if (it == 1L) {
                            anim_item_container.rotation = 0.0f
                            DisplayUtils.visible(time_unit)
                        }
                        time.text = t.toString()
                    }
                }, {
                    Log.e("error $it", it)
                })
        )
    }

    /**
     * Ends every pending delay, request, dialog, countdown and animation, so none of them touches
     * the view after it leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DisposableHelper.dispose(startAnimDelayDispose)
        DisposableHelper.dispose(lotteryResult)
        DisposableHelper.dispose(showDialog)
        DisposableHelper.dispose(countDown)
        DisposableHelper.dispose(lotteryBtnAnim)
        cancelLotteryBtnAnim()
        animDispose.getAndSet(null)?.cancel()
    }

    /**
     * Dropping the pulse also resets the button's scale, which a cancelled animator would
     * otherwise leave mid-pulse.
     */
    private fun cancelLotteryBtnAnim() {
        DisposableHelper.set(lotteryBtnAnim, null)
        findViewById<ImageView>(R.id.image5)?.also {
            it.scaleX = 1f
            it.scaleY = 1f
        }
    }

    /**
     * Scales the button through 1, 1.1, 1, 0.9 and back to 1 every 600 ms and repeats until
     * cancelled; storing it in lotteryBtnAnim is what lets clicks start a draw.
     */
    private fun startLotteryBtnAnim() {
        //选择动画
        val animator = ValueAnimator.ofFloat(1f, 1.1f, 1f, 0.9f, 1f)
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.duration = 600L
        animator.addUpdateListener {
            val float = it.animatedValue.toString().toFloat()
            findViewById<ImageView>(R.id.image5).also {
                it.scaleX = float
                it.scaleY = float
            }
        }
        animator.start()
        DisposableHelper.set(lotteryBtnAnim, AnimDisposable(animator))
    }

    /**
     * Wraps an Animator so it can sit in a Disposable slot; dispose cancels it once and clears the
     * reference, and a cleared reference is what isDisposed reports.
     */
    class AnimDisposable(value: Animator) : AtomicReference<Animator>(value), Disposable {
        override fun dispose() {
            getAndSet(null)?.cancel()
        }

        override fun isDisposed(): Boolean {
            return get() == null
        }
    }

    /**
     * Fewer than 3 draws skip the ad: draw_num "2" completes at once, while "3" fetches an ad. A
     * missing or non-numeric draw_num counts as 3, so it needs an ad.
     */
    private fun loadAd(complete: (Boolean) -> Unit) {
        if (lotteryInfo?.draw_num.toIntOrDef(3) < 3) {
            complete(true)
            return
        }
        AdUtils.fetchAdUtil(activity, null, null, 6, 4, 0,
                object : AbstractAdListener() {
                    override fun onAdLoadSucceeded(view: View?) {
                        // Clears any earlier held-back completion. If the activity is not resumed
                        // when the ad loads, completion waits for the next ON_RESUME, and the hook
                        // clears itself so it runs only once.
                        onResume = null
                        if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                            complete(true)
                        } else {
                            onResume = {
                                onResume = null
                                complete(true)
                            }
                        }
                    }

                    override fun onBackAd(ad: Any, adConfigBean: ADConfigBean) {
                        super.onBackAd(ad, adConfigBean)
                        MobclickUtils.mobclickLoginEvent("UM_Event_SurfAdsClick",
                            "UM_Key_WelfareType", "lottery",
                            "UM_Key_MediaChannel", adConfigBean.adTypeName,
                            "UM_key_ADID", adConfigBean.ad_position_id
                        )
                    }

                    // A failed load reports false, which in startLottery only resets
                    // lotteryAnimEnd, and then shows a failure dialog that receives this same
                    // listener.
                    override fun onAdLoadFailed() {
                        LogUtil.logd("video_cache", "onAdLoadFailed")
                        complete(false)
                        AdUtils.showVideoLoadFailureDialog(
                            activity, 6,
                            "点击查看广告或者等待30秒即可完成抽奖",
                            this
                        )
                    }
                })
    }
}
