/*
 * Shows a lottery screen with a wheel view (zhuanpan), a carousel of recent winners, and two
 * balance fields. onCreate builds the views and wires the wheel's callbacks, then defers both
 * network loads until the main looper first goes idle. The winner list fills WinningAdapter, and
 * the lottery info feeds the wheel and the money and gold texts. The wheel calls loadData to
 * reload the info, and calls onLotteryWinning to insert a new winner row into the carousel's data.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.LotteryWinning
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.MakeMoneyService
import com.renmelio.earn.fastread.doudou.module.makemoney.view.CarouselLayout
import com.renmelio.export_module_make_money.routeconfig.MakeMoneyRouteConfig
import kotlinx.android.synthetic.main.activity_lottery.*
import kotlinx.android.synthetic.main.item_lottery_winning.view.*

@Route(path = MakeMoneyRouteConfig.MAKE_MONEY_LOTTERY)
class LotteryActivity : BaseActivity() {

	private val winningAdapter = WinningAdapter()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		goneTitlebar()
		setContentView(R.layout.activity_lottery)
		mobclickStaticsParams.setCurrentPage("Lottery_ym")
		uploadPageViewClick()
		initWeight()
		// Returning false removes the idle handler after one run, so both requests start once,
		// after the initial layout work is queued.
		Looper.myQueue().addIdleHandler{
			loadWinningList()
			loadLotteryInfo()
			false
		}

	}

	@SuppressLint("CheckResult")
	private fun loadWinningList() {
		RetrofitHelper.getInstance().createService(MakeMoneyService::class.java)
			.winningList
			.compose(asyncRequest())
			.subscribe {
				winningAdapter.setData(it.data())
				winningAdapter.notifyDataSetChanged()
			}
	}

	private fun initWeight() {
		initBack()
		// Touch is turned off so the user cannot drag the carousel; the rows only move by
		// themselves.
		recycle_view_winning.isTouchEnable = false
		recycle_view_winning.adapter = winningAdapter
		zhuanpan.activity = this
		zhuanpan.loadData = {
			loadLotteryInfo()
		}
		zhuanpan.onLotteryWinning = {
			if(it.isWinning) {
				// Insert the new winner a little ahead of the visible rows of the carousel
				val lastVisibleItemPosition = ((recycle_view_winning.layoutManager
						as LinearLayoutManager).findLastVisibleItemPosition() + 2)
				// Taking the modulo of size + 1 keeps the index in 0..size, which add accepts. For
				// example, with 10 rows and the last visible row at 4, the position is 6 and the
				// index is 6 % 11 = 6.
				val targetIndex = lastVisibleItemPosition % (winningAdapter.data.size + 1)
				winningAdapter.data.add(targetIndex, LotteryWinning().apply {
					user_name = it.user_name
					describe = it.prize_title
				})
				winningAdapter.notifyItemChanged(lastVisibleItemPosition)
			}
		}
	}

	private fun initBack() {
		(lottery_back.layoutParams as ViewGroup.MarginLayoutParams).apply {
			// Pushes the back button below the status bar, since the title bar is hidden.
			topMargin = DisplayUtils.getStatusBarHeight(this@LotteryActivity)
		}

		lottery_back.setOnClickListener{
			finish()
		}
	}

	@SuppressLint("CheckResult")
	private fun loadLotteryInfo() {
		RetrofitHelper.getInstance().createService(MakeMoneyService::class.java)
			.getLotteryInfo("1", "1")
			.compose(asyncRequest())
			.subscribe {
				val data = it.data()
				zhuanpan.setData(data)
				// The first user_info entry goes to money and the last to gold, so a single entry
				// fills both. A null or empty list shows the text "null".
				money.text = data.user_info?.firstOrNull()?.num.toString()
				gold.text = data.user_info?.lastOrNull()?.num.toString()
			}
	}

	class WinningAdapter: CarouselLayout.BaseAdapter<LotteryWinning>() {

		init {
			setHasStableIds(true)
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: LotteryWinning) {
			holder.itemView.winning_text.text = "恭喜 ${item.user_name} 抽中了${item.describe}"
		}

		override fun itemLayoutRes(parent: ViewGroup, viewType: Int): Int {
			return R.layout.item_lottery_winning
		}
		/**
		 * Each id equals its position, so an id follows the slot, not the winner shown in it.
		 */
		override fun getItemId(position: Int): Long {
			return position.toLong()
		}
	}
}
