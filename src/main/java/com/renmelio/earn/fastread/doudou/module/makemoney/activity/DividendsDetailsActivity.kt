/*
 * Shows a user's dividend total and a list of dividend entries fetched from the make-money
 * service. onCreate wires the RecyclerView to a single lazily built adapter, hooks the empty
 * layout's retry to initInfo, and starts the first load. initInfo shows a loading state, awaits
 * the request inside a coroutine, then fills the total and replaces the adapter's rows, or
 * switches the empty layout to an error state when any exception occurs.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.dl7.recycler.adapter.BaseAdapter
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.coroutine.launchUi
import com.renmelio.common.fastread.doudou.common.coroutine.suspendUntilResult
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.CircleImageView
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.DividendsBean
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.MakeMoneyService
import com.renmelio.export_module_make_money.routeconfig.MakeMoneyRouteConfig

import sjj.alog.Log

/**
 * The route path lets ARouter open this screen by path string.
 */
@Route(path = MakeMoneyRouteConfig.MAKE_MONEY_DIVIDENDS_DETAILS)
class DividendsDetailsActivity : BaseActivity() {

    /**
     * One adapter instance lives for the activity, so each retry refills the same list instead of
     * building a new adapter.
     */
    val adapter by lazy { Adapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dividends_details)
        setTitle("分红详情")
        findViewById<RecyclerView>(R.id.recycle_view).adapter = adapter
        // Retry reruns the whole load, which first resets the layout to its loading state.
        findViewById<EmptyLayout>(R.id.empty_layout).setRetryListener { initInfo() }
        initInfo()
        mobclickStaticsParams.setCurrentPage("ShareMoney_ym")
        uploadPageViewClick()
    }

    fun initInfo() {
        val emptyLayout = findViewById<EmptyLayout>(R.id.empty_layout)
        emptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING)
        launchUi(tag = "initInfo") {
            try {
                val makeMoneyService = RetrofitHelper.getInstance().createService(MakeMoneyService::class.java)
                // A failed request surfaces here as a thrown exception, which the catch below
                // turns into an error state.
                val result = makeMoneyService.dividendsList.suspendUntilResult()
                val list = result.data()
                findViewById<SuperTextView>(R.id.money).text = "${result.result.total_money}元"
                // Clearing before adding makes a retry replace the rows rather than append
                // duplicates.
                adapter.data.apply {
                    clear()
                    addAll(list)
                }
                // The list is mutated directly, so the adapter must be told to redraw.
                adapter.notifyDataSetChanged()
                emptyLayout.setEmptyStatus(EmptyLayout.STATUS_HIDE)
            } catch (e: Exception) {
                Log.e(e, e)
                ToastUtil.showMessage(e)
                // InvalidDataException selects the no-data view; every other exception selects the
                // no-network view.
                if (e is InvalidDataException) {
                    emptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA)
                } else {
                    emptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET)
                }
            }
        }
    }

    /**
     * Binds each DividendsBean to an item_dividends row: an avatar loaded by Glide, the nickname,
     * a level label and the amount with a currency suffix.
     */
    class Adapter : BaseAdapter<DividendsBean>() {
        override fun itemRes(parent: ViewGroup, viewType: Int): Int {
            return R.layout.item_dividends
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            val item = data[position]
            Glide.with(view.context).load(item.headimgurl).into(view.findViewById<CircleImageView>(R.id.header_img))
            view.findViewById<TextView>(R.id.nickname).text = item.nickname
            view.findViewById<TextView>(R.id.lv).text = "等级：${item.level}"
            view.findViewById<TextView>(R.id.money).text = "${item.money}元"
        }
    }

}
