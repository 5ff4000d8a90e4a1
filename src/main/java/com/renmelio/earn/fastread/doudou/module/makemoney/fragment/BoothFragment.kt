package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.export.util.AdUtils
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.AcceleratorBean
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.FeedHbBean
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.FortuneDialogInfo
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.SubsidyHbResult
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.AcceleratorType1Dialog
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.AcceleratorType2Dialog
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.CardDialog
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.HomeSubsidiesDialog
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.RedPackageSealDialog
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.SuccessfullyReceivedFeedDialog
import com.renmelio.earn.fastread.doudou.module.makemoney.event.AccelerateEvent
import com.renmelio.earn.fastread.doudou.module.makemoney.event.MusicEvent
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.HenneryService
import com.renmelio.earn.fastread.doudou.module.makemoney.task.TaskActionEvent
import com.renmelio.export_module_home.interfaces.HomeRouteConfig
import com.renmelio.export_module_home.interfaces.ISwitchTab
import com.renmelio.export_module_make_money.bean.BoothInfo
import com.renmelio.export_module_make_money.event.SignInEvent
import com.renmelio.export_module_make_money.event.TaskEvent
import com.renmelio.export_module_make_money.routeconfig.MakeMoneyRouteConfig
import com.renmelio.export_personal_center.route.PersonalRouteConfig
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.internal.Ref

/**
 * The home page's booth tab (TAB_HENNERY): the dog's level, coins and balance from the booth data,
 * and the controls that upgrade the dog, open the sealed red packets and accelerate. It reloads on
 * AccelerateEvent, SignInEvent and TaskEvent, and plays the background music on MusicEvent. A booth task
 * (TaskActionEvent) shows the booth; the friends' tasks open the friends page.
 */
@Route(path = MakeMoneyRouteConfig.HOME_PAGE_BOOTH)
class BoothFragment : BaseFragment() {
    var rootView: View? = null
    var mHenneryHelper: HenneryHelper? = null
    var isUpgrade = false
    /** The first upgrade of a new dog (level 1) is guided: its red packet is split at once. */
    var isShowFirstGuide = false
    var level_coin_reward = 0
    var level_coin_reward_double = 0
    private var boothInfo: BoothInfo? = null
    /** The last accelerate dialog; its status at a limit or an empty card shows the plain alert next time. */
    private var accelerator: AcceleratorType2Dialog? = null
    private val isShowRedpackageAd = Ref.BooleanRef()
    private var music: MediaPlayer? = null

    /** Holds the booth's pending work, cancelled with the view. */
    class HenneryHelper {
        val disposables: CompositeDisposable? = CompositeDisposable()
    }

    private val service get() = RetrofitHelper.getInstance().createService(HenneryService::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_booth, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mHenneryHelper = HenneryHelper()
        view.findViewById<View>(R.id.booth_upgrade).setOnClickListener { upgrade() }
        view.findViewById<View>(R.id.booth_red_package).setOnClickListener { showSubsidies() }
        view.findViewById<View>(R.id.booth_accelerate).setOnClickListener { accelerate() }
        view.findViewById<View>(R.id.booth_dividends).setOnClickListener {
            ARouterUtils.toActivity(MakeMoneyRouteConfig.MAKE_MONEY_DIVIDENDS_DETAILS)
        }
        EventBus.getDefault().register(this)
        loadBooth()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        mHenneryHelper?.disposables?.dispose()
        music?.release()
        music = null
        super.onDestroyView()
    }

    fun loadBooth() {
        service.boothData.compose(asyncRequest()).subscribe(object : BaseObserver<BoothInfo>() {
            override fun onResponse(result: BaseResult<BoothInfo>?, info: BoothInfo?, d: Disposable?) {
                info ?: return
                val phase = boothInfo?.phase_no ?: info.phase_no
                if (boothInfo == null) isShowFirstGuide = info.level == 1
                boothInfo = info
                isUpgrade = false
                text(R.id.booth_level, "Lv.${info.level}")
                text(R.id.booth_coin, "${info.coin}")
                text(R.id.booth_balance, String.format("%.2f元", info.rmb_balance / 100.0))
                text(R.id.booth_upgrade, "升级（${info.upgrade_goldnum}金币）")
                text(R.id.booth_red_package, "红包（${info.not_open_red_packet_num}）")
                text(R.id.booth_dividends, "分红 ${info.fenhong_money ?: "0.00"}元")
                // A new phase means the N-th packing is done; its red packets wait in the stall gifts.
                if (info.phase_no > phase) {
                    CardDialog.show(activity, phase, info.not_open_red_packet_num) {
                        ARouterUtils.toActivity(MakeMoneyRouteConfig.MAKE_MONEY_RECEIVE_AWARD)
                    }
                }
            }
        })
    }

    private fun text(id: Int, text: String) {
        rootView?.findViewById<TextView>(id)?.text = text
    }

    private fun upgrade() {
        if (isUpgrade) return
        isUpgrade = true
        isShowRedpackageAd.element = true
        service.dogUpgrade().compose(asyncRequest()).subscribe(UpgradeDogObserver(this, isShowRedpackageAd))
    }

    /** The sealed packets as a grid, counting down to the next batch; a packet is opened after its seal. */
    private fun showSubsidies() {
        val info = boothInfo ?: return
        val result = SubsidyHbResult()
        result.countdown_time = info.daojishi
        result.red_packet = MutableList(info.not_open_red_packet_num) { FeedHbBean() }
        val time = String.format("%02d:%02d:%02d", info.daojishi / 3600, info.daojishi / 60 % 60, info.daojishi % 60)
        var grid: HomeSubsidiesDialog? = null
        grid = HomeSubsidiesDialog.show(activity, result, time) {
            grid?.dismiss()
            RedPackageSealDialog.show(activity) { splitRedPackage("") }
        }
    }

    private fun accelerate() {
        val page = activity as BaseActivity
        val status = accelerator?.mStatus
        if (status == AcceleratorBean.STATUS_ACCELERATOR_UPPER_LIMIT || status == AcceleratorBean.STATUS_ACCELERATOR_EMPTY) {
            (AcceleratorType1Dialog.Companion).show(page, status, page.mobclickStaticsParams)
            return
        }
        accelerator = (AcceleratorType2Dialog.Companion).show(page, AcceleratorBean.STATUS_ACCELERATOR_CONTINUE, page.mobclickStaticsParams)
    }

    /** Opens a sealed red packet (an empty id opens the oldest), then shows the booth anew. The first guide ends with it. */
    fun splitRedPackage(redPacketId: String) {
        showLoading("")
        // Type 1 is the first guide's packet, 0 any other.
        service.splitRedPackage(redPacketId, if (isShowFirstGuide) "1" else "0").compose(asyncRequest())
                .doOnNext { loadBooth() }.subscribe(RedPackageObserver(this))
        isShowFirstGuide = false
    }

    /** Explore's guide follows the first guide once no upgrade is under way. */
    fun isShowTansuoGuide(): Boolean = !isShowFirstGuide && !isUpgrade && boothInfo?.tansuoInfo != null

    /** A rewarded video at the position; once it is there, the coins of the last upgrade. */
    fun showAd(position: Int, loading: Boolean) {
        val page = activity ?: return
        if (loading) showLoading("")
        AdUtils.fetchAdUtil(page, null, null, position, 4, 0, object : BaseAdListener {
            override fun onADClosed() = dismissLoading()
            override fun onAdClicked() {}
            override fun onBackAd(ad: Any, adConfigBean: ADConfigBean) {}
            override fun onAdLoadFailed() = dismissLoading()
            override fun onAdLoadSucceeded(view: View?) {
                dismissLoading()
                if (level_coin_reward > 0) showCoinDialog(level_coin_reward, level_coin_reward_double)
            }
        })
    }

    fun showCoinDialog(coin: Int, doubleCoin: Int) {
        level_coin_reward = 0
        SuccessfullyReceivedFeedDialog.show(activity, coin, doubleCoin, SuccessfullyReceivedFeedDialog.TYPE_UPGRADE)
    }

    /** The sleeping dog's compensation: withdrawn at once, then the balance is shown anew. */
    fun nowWithdrawal() {
        service.nowWithdrawal().compose(asyncRequest()).subscribe(object : BaseObserver<FortuneDialogInfo>() {
            override fun onResponse(result: BaseResult<FortuneDialogInfo>?, info: FortuneDialogInfo?, d: Disposable?) {
                loadBooth()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccelerateEvent(event: AccelerateEvent) {
        loadBooth()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignInEvent(event: SignInEvent) {
        loadBooth()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskEvent(event: TaskEvent) {
        loadBooth()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskActionEvent(event: TaskActionEvent) {
        (activity as? ISwitchTab)?.switchTab(HomeRouteConfig.HomePageParams.TAB_HENNERY.toString())
        if (event.action == TaskActionEvent.ACTION_SHOW_FRIENDS) ARouterUtils.toActivity(PersonalRouteConfig.PERSONAL_FRIENDS)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicEvent(event: MusicEvent) {
        if (event.type == MusicEvent.OPEN_BG_MUSIC) {
            if (music == null) music = MediaPlayer.create(context, R.raw.bg_music)?.apply { isLooping = true }
            music?.start()
        } else {
            music?.pause()
        }
    }
}
