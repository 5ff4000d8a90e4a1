/*
 * initData loads the wallet and puts its withdrawal options into configs. The grid adapter shows
 * that list, and the selected code drives both the tip bubble and the withdraw button. A
 * withdrawal first needs is_bind "1", otherwise a bind dialog opens; then a rewarded video plays,
 * after which videoSign and submitWithdrawal run in sequence. The two tabs page through their
 * records with loadData, each with its own PageRequestParams and adapter, reset to page 1 whenever
 * the pager creates the tab. A BindInfo event resumes a withdrawal that waited for binding.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.dl7.recycler.helper.RecyclerViewHelper
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.AdStyleBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.util.AdUtils
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.business.utils.dialog
import com.renmelio.common.fastread.doudou.common.coroutine.launchUi
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.decimalFormat
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.export_personal_center.route.PersonalRouteConfig
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.login.event.BindInfo
import com.renmelio.personal.fastread.doudou.module.personal.bean.WalletBean
import com.renmelio.personal.fastread.doudou.module.personal.bean.WalletDetailBean
import com.renmelio.personal.fastread.doudou.module.personal.bean.getBubbleDes
import com.renmelio.personal.fastread.doudou.module.personal.bean.isWithdrawn
import com.renmelio.personal.fastread.doudou.module.personal.presenter.personCenterService
import com.renmelio.personal.fastread.doudou.module.personal.view.WalletWithdrawTip
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The wallet: balance, withdrawal options with the condition still missing as a tip, and the
 * money detail and withdrawal record tabs. A withdrawal needs WeChat bound and a video watched.
 */
@Route(path = PersonalRouteConfig.PERSONAL_MY_WALLET)
class WalletActivity : BaseActivity() {
    /**
     * Paging state per tab: loadData advances page after a full page, instantiateItem resets it to
     * 1, and WithdrawDetailLoader reads withdrawParams when its request runs.
     */
    var detailParams = PageRequestParams()
    var withdrawParams = PageRequestParams()
    /**
     * Created in onCreate before the pager gets its adapter, because instantiateItem reads them
     * and a lateinit property throws if read earlier. Each adapter outlives its tab's view.
     */
    lateinit var detailAdapter: BaseQuickAdapter<WalletDetailBean>
    lateinit var withdrawAdapter: BaseQuickAdapter<WalletDetailBean>

    /** The user, option and wallet of a withdrawal waiting for WeChat to be bound. */
    var preUserId: String? = null
    /**
     * onBindInfo takes config and sets it back to null, so one bind event resumes the waiting
     * withdrawal at most once.
     */
    var config: WalletBean.Config? = null
    var bean: WalletBean? = null

    /**
     * Passed to ConfigAdapter as its data and refilled in place by initData.
     */
    private val configs = mutableListOf<WalletBean.Config>()
    /**
     * The config_code of the chosen option. It is kept across reloads while the new list still has
     * it, and is null when there are no options.
     */
    private var selected: String? = null
    private lateinit var configAdapter: ConfigAdapter
    private lateinit var pageAdapter: PageAdapter
    private lateinit var tip: WalletWithdrawTip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("我的钱包")
        setContentView(R.layout.activity_wallet)
        detailAdapter = DetailAdapter(this)
        withdrawAdapter = DetailAdapter(this)
        configAdapter = ConfigAdapter(this)
        RecyclerViewHelper.initRecyclerViewG(this, findViewById(R.id.wallet_configs), configAdapter, 3)
        tip = WalletWithdrawTip(this)
        pageAdapter = PageAdapter(this)
        val pager = findViewById<ViewPager>(R.id.wallet_pager)
        pager.adapter = pageAdapter
        findViewById<DynamicPagerIndicator>(R.id.wallet_indicator).setViewPager(pager)
        findViewById<View>(R.id.wallet_withdraw).setOnClickListener {
            // With no options loaded or none matching, option is null and only a toast is shown.
            val option = configs.firstOrNull { it.config_code == selected }
            if (option == null) ToastUtil.showMessage("请选择提现金额") else withdraw(option)
        }
        EventBus.getDefault().register(this)
        initData()
    }

    override fun onDestroy() {
        // Pairs with the register in onCreate; the tip is dismissed as well before
        // super.onDestroy.
        EventBus.getDefault().unregister(this)
        tip.dismiss()
        super.onDestroy()
    }

    /** Loads the wallet, and the tabs again from their first page once they are shown. */
    fun initData() {
        personCenterService.getWalletData().compose(asyncRequest()).subscribe({
            val wallet = it.data()
            bean = wallet
            findViewById<TextView>(R.id.wallet_balance).text = wallet.account?.rmb_balance.decimalFormat("0.00")
            configs.clear()
            wallet.withdrawal_config?.t?.let { list -> configs.addAll(list) }
            // Keeps the user's choice when the reloaded list still holds it, otherwise picks the
            // first option. For example, selected "B" with new codes "A" and "C" becomes "A", and
            // an empty list gives null.
            if (configs.none { c -> c.config_code == selected }) selected = configs.firstOrNull()?.config_code
            configAdapter.notifyDataSetChanged()
            // Called after the grid is notified, so the tip follows the new list; with no
            // selection it gets null text.
            showTip()
        }, { ToastUtil.showMessage(it) })
        // retries holds listeners only for tabs the pager has built, so other tabs are skipped.
        // This runs at once, not after the wallet answer.
        pageAdapter.retries.forEach { it?.onRetry() }
    }

    /** The condition the selected option still lacks, under its button. */
    private fun showTip() {
        // indexOfFirst gives -1 when nothing matches. findViewByPosition then returns no view, as
        // it also does for an option not laid out, and the tip anchors to the withdraw button
        // instead.
        val index = configs.indexOfFirst { it.config_code == selected }
        // Nothing is shown until the wallet has loaded, since the tip text is built from it.
        val wallet = bean ?: return
        val anchor = findViewById<RecyclerView>(R.id.wallet_configs).layoutManager?.findViewByPosition(index)
        tip.show(if (index < 0) null else configs[index].getBubbleDes(wallet), anchor ?: findViewById(R.id.wallet_withdraw))
    }

    private fun withdraw(option: WalletBean.Config) {
        val wallet = bean ?: return
        // Any value other than "1", including a missing account, counts as unbound and opens the
        // bind dialog with the option and wallet instead.
        if (wallet.account?.is_bind != "1") {
            dialog(CheckBindWechatDialogInit(this, option, wallet))
            return
        }
        // This loading covers the ad and both requests; the error branch dismisses it, and success
        // goes to SubmitWithdrawalConsumer.
        showLoading("")
        AdUtils.fetchAdUtil(this, null, null, ADConfigBean.POSITION_REWARD_VIDEO_FOR_WITHDRAW, AdStyleBean.REWARDED_REWARDED_VIDEO_STYLE, 0, LoadVideoAdListener(this) {
            // Runs from the video listener: videoSign, then submitWithdrawal with the same
            // config_code. Should sign.data() throw, the chain ends before submitting and the
            // failure dialog shows.
            personCenterService.videoSign(option.config_code)
                    .flatMap { sign ->
                        sign.data()
                        personCenterService.submitWithdrawal(option.config_code)
                    }
                    .compose(asyncRequest())
                    .subscribe(SubmitWithdrawalConsumer(this, option), Consumer {
                        dismissLoading()
                        dialog(SubmitWithdrawalFailureDialog(it))
                    })
        })
    }

    /** WeChat bound for a waiting withdrawal: it goes on, unless the binding changed the account. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindInfo(info: BindInfo) {
        // Returns at once when no withdrawal is waiting. config is cleared before the checks, so a
        // failed or unbind event also drops the waiting withdrawal.
        val option = config ?: return
        config = null
        if (!info.result || info.unbind) return
        // Goes on only for the account that started waiting. is_bind is set locally first because
        // withdraw reads it at once and would otherwise reopen the bind dialog before initData
        // refreshes the wallet.
        if (preUserId == UserUtils.getUserId()) {
            bean?.account?.is_bind = "1"
            withdraw(option)
        }
        // Reached for any successful bind, whether or not the account matched, so the balance and
        // options follow the current account.
        initData()
    }

    /**
     * Shows the next page of a tab: page 1 replaces the rows; a page shorter than num is the last.
     * An error shows the retry state while the tab is empty.
     */
    fun loadData(empty: EmptyLayout, adapter: BaseQuickAdapter<WalletDetailBean>, params: PageRequestParams,
                 request: suspend () -> List<WalletDetailBean>?) {
        if (params.page == 1) empty.setEmptyStatus(EmptyLayout.STATUS_LOADING)
        launchUi {
            try {
                // A null answer counts as an empty page, which then ends paging.
                val list = request() ?: emptyList()
                // Cleared only after the answer arrives, so the old rows stay visible during a
                // reload.
                if (params.page == 1) adapter.data.clear()
                adapter.data.addAll(list)
                adapter.loadComplete()
                // With num 20, a page of 20 rows advances page to 2 and allows another load; 7
                // rows mark the end and page stays.
                if (list.size < params.num) {
                    adapter.noMoreData()
                } else {
                    params.page++
                    adapter.setIsNoMoreData(false)
                }
                adapter.notifyDataSetChanged()
                empty.setEmptyStatus(if (adapter.data.isEmpty()) EmptyLayout.STATUS_NO_DATA else EmptyLayout.STATUS_HIDE)
            } catch (e: Exception) {
                adapter.loadComplete()
                // An error with rows on screen only toasts and keeps them; with none, it shows the
                // no-network state, whose retry listener instantiateItem set.
                if (adapter.data.isEmpty()) empty.setEmptyStatus(EmptyLayout.STATUS_NO_NET) else ToastUtil.showMessage(e)
            }
        }
    }

    class ConfigAdapter(private val activity: WalletActivity) : BaseQuickAdapter<WalletBean.Config>(activity, activity.configs) {
        override fun attachLayoutRes(): Int = R.layout.item_wallet_config

        override fun convert(holder: BaseViewHolder, item: WalletBean.Config, position: Int) {
            val text = holder.getView(R.id.config_rmb) as TextView
            text.text = if (item.isWithdrawn()) "${item.rmb.decimalFormat()}元\n已提现" else "${item.rmb.decimalFormat()}元"
            // Every row is recoloured on each bind, so notifyDataSetChanged after a tap moves the
            // highlight.
            text.setBackgroundColor(if (item.config_code == activity.selected) Color.parseColor("#FFE7C8") else Color.parseColor("#F5F5F5"))
            text.setOnClickListener {
                activity.selected = item.config_code
                notifyDataSetChanged()
                activity.showTip()
            }
        }
    }

    /** A row of the money detail or of the withdrawal record. */
    class DetailAdapter(context: Context) : BaseQuickAdapter<WalletDetailBean>(context) {
        override fun attachLayoutRes(): Int = R.layout.item_wallet_detail

        override fun convert(holder: BaseViewHolder, item: WalletDetailBean, position: Int) {
            holder.setText(R.id.detail_title, item.type_title)
            holder.setText(R.id.detail_time, item.add_time)
            // A missing type_char or type_sm becomes empty, and trim drops the space left when
            // type_sm is absent.
            holder.setText(R.id.detail_rmb, "${item.type_char ?: ""}${item.rmb.decimalFormat("0.00")}元 ${item.type_sm ?: ""}".trim())
        }
    }

    /** Tab 0 the money detail, tab 1 the withdrawal record. */
    class PageAdapter(val activity: WalletActivity) : PagerAdapter() {
        /**
         * One slot per tab position; it is non-null only while that tab's view exists, and
         * initData reads it to reload the built tabs.
         */
        val retries = arrayOfNulls<EmptyLayout.OnRetryListener>(2)

        override fun getCount(): Int = 2

        override fun getPageTitle(position: Int): CharSequence = if (position == 0) "收支明细" else "提现记录"

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        /**
         * Runs each time the pager builds a tab, including after it dropped one: page is reset to
         * 1 and the first page reloads into the shared adapter.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context).inflate(R.layout.wallet_detail_page, container, false)
            container.addView(view)
            val empty = view.findViewById<EmptyLayout>(R.id.detail_empty_layout)
            val list = view.findViewById<RecyclerView>(R.id.detail_list)
            if (position == 0) {
                list.adapter = activity.detailAdapter
                retries[0] = DetailRetryListener(view, this, container, position)
                activity.detailAdapter.setRequestDataListener(DetailLoadMoreListener(view, this, container, position))
                activity.detailParams.page = 1
                activity.loadData(empty, activity.detailAdapter, activity.detailParams) {
                    @Suppress("UNCHECKED_CAST")
                    loadWalletDetail(container, position) as List<WalletDetailBean>?
                }
            } else {
                list.adapter = activity.withdrawAdapter
                retries[1] = WithdrawRetryListener(view, this, container, position)
                activity.withdrawAdapter.setRequestDataListener(WithdrawLoadMoreListener(view, this, container, position))
                activity.withdrawParams.page = 1
                activity.loadData(empty, activity.withdrawAdapter, activity.withdrawParams) {
                    @Suppress("UNCHECKED_CAST")
                    WithdrawDetailLoader(this, container, position).load() as List<WalletDetailBean>?
                }
            }
            empty.setRetryListener(retries[position])
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
            // Cleared so initData does not retry a tab whose view was removed.
            retries[position] = null
        }
    }
}
