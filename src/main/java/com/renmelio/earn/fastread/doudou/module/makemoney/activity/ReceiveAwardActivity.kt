/*
 * Lists claimable gifts and invited friends' rewards in two RecyclerViews, each filled by its own
 * request in load(). Each row carries a receive action. Tapping an enabled row plays a rewarded
 * ad, and the row's claim request is sent only after the ad loads; then both lists load again to
 * show the server's new states.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dl7.recycler.adapter.BaseAdapter
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.AbstractAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.export.util.AdUtils
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.decimalFormat
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.YangJiYouLiBean
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.YangJiYouLiLinJiDanBean
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.MakeMoneyService
import com.renmelio.export_module_make_money.routeconfig.MakeMoneyRouteConfig
import io.reactivex.Observable

/**
 * Receive award (opened from friends): the stall and binding gift packs and the invited friends'
 * rewards. A reward whose state is "1" can be received after a rewarded video; "0" is not yet
 * earned and "2" is received.
 */
@Route(path = MakeMoneyRouteConfig.MAKE_MONEY_RECEIVE_AWARD)
class ReceiveAwardActivity : BaseActivity() {
    /**
     * One adapter class serves both lists; rows differ only in their text and action.
     */
    private val gifts = Adapter()
    private val invites = Adapter()
    /**
     * Created on first use, in load(), and kept for the activity's life.
     */
    private val service by lazy { RetrofitHelper.getInstance().createService(MakeMoneyService::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receive_award)
        setTitle("领取奖励")
        findViewById<RecyclerView>(R.id.gift_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = gifts
        }
        findViewById<RecyclerView>(R.id.invite_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = invites
        }
        // The first load; a successful claim calls load() again.
        load()
    }

    @SuppressLint("CheckResult")
    private fun load() {
        // The two requests run independently; a failure of either is shown as a toast and leaves
        // its list as it was.
        service.receiveAwardInfo.compose(asyncRequest()).subscribe({
            val info = it.data()
            val rows = mutableListOf<Row>()
            // Stall gifts come before binding gifts, and a null list adds no rows; each row's
            // state is the gift content's is_status.
            info.stall_gift?.forEach { g -> rows.add(giftRow("摆摊优惠", g.id, g.content, g.jindu)) }
            info.bind_gift?.forEach { g -> rows.add(giftRow("绑定优惠", g.id, g.content, g.jindu)) }
            gifts.show(rows)
        }, { ToastUtil.showMessage(it) })
        // Each friend becomes a row claimed by the friend's id; its description shows the days
        // stalled and the days still needed.
        service.getInviteList(PageRequestParams()).compose(asyncRequest()).subscribe({
            invites.show(it.data().map { i ->
                Row(i.nickname, "已摆摊${i.stall_day}天，还需${i.remain_day}天", i.state) { receive(service.getInviteEgg(i.id)) }
            })
        }, { ToastUtil.showMessage(it) })
    }

    /**
     * A null content gives a null state, so the row shows as not finished and stays disabled.
     */
    private fun giftRow(title: String, id: String?, content: YangJiYouLiBean.Content?, jindu: String?) =
        Row(title, "可领${content?.rmb_num.decimalFormat()}元，进度$jindu%", content?.is_status) {
            receive(service.getEgg(id, content?.num))
        }

    /**
     * The request is already built but not yet subscribed, so nothing is claimed unless the ad
     * succeeds.
     */
    private fun receive(request: Observable<BaseResult<YangJiYouLiLinJiDanBean>>) {
        // Requests a rewarded ad at this position; the rest of the reward flow runs in the
        // listener below.
        AdUtils.fetchAdUtil(this, null, null, ADConfigBean.POSITION_RECEIVE_AWARD, 4, 0, object : AbstractAdListener() {
            @SuppressLint("CheckResult")
            override fun onAdLoadSucceeded(view: View?) {
                request.compose(asyncRequest()).subscribe({
                    ToastUtil.showMessage("成功领取${it.data().money}元")
                    // Reloads both lists so the claimed row shows its new state.
                    load()
                }, { ToastUtil.showMessage(it) })
            }

            override fun onAdLoadFailed() {
                // Passes this same listener to the failure dialog, together with the position.
                AdUtils.showVideoLoadFailureDialog(this@ReceiveAwardActivity, ADConfigBean.POSITION_RECEIVE_AWARD,
                    "点击查看广告或者等待30秒即可领取奖励", this)
            }
        })
    }

    class Row(val title: String?, val desc: String, val state: String?, val receive: () -> Unit)

    class Adapter : BaseAdapter<Row>() {
        fun show(rows: List<Row>) {
            // Replaces every row and redraws the whole list.
            data.clear()
            data.addAll(rows)
            notifyDataSetChanged()
        }

        override fun itemRes(parent: ViewGroup, viewType: Int): Int = R.layout.item_receive_award

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            val row = data[position]
            view.findViewById<TextView>(R.id.title).text = row.title
            view.findViewById<TextView>(R.id.desc).text = row.desc
            view.findViewById<TextView>(R.id.receive).apply {
                text = when (row.state) {
                    "1" -> "领取"
                    "2" -> "已领取"
                    else -> "未完成"
                }
                // A disabled button fires no clicks, so only state "1" runs receive; null and any
                // other state show 未完成.
                isEnabled = row.state == "1"
                setOnClickListener { row.receive() }
            }
        }
    }
}
