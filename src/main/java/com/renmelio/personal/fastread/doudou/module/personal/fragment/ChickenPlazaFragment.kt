/*
 * Shows a paged list of players from the friends-square endpoint and lets the user send a friend
 * request from any row. onViewCreated sets up the adapter and the empty layout, then load fetches
 * the page held in params. The adapter's request-data listener and the empty layout's retry both
 * call load again, so params.page is the one cursor they share: a successful page that is not the
 * last moves it up by one, and a retry resets it to 1. Page 1 replaces the rows and later pages
 * append to them.
 */
package com.renmelio.personal.fastread.doudou.module.personal.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dl7.recycler.listener.OnRequestDataListener
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.CircleImageView
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.module_data_bus.livedatabus.liveDataBusPostSelf
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.bean.FriendBean
import com.renmelio.personal.fastread.doudou.module.personal.presenter.personCenterService
import kotlinx.android.synthetic.main.fragment_friend_requests.*

/** The place of a list row (position 0 is the first) drawn as its number. */
fun Context.getIcon(position: Int): Iterable<View> = listOf(TextView(this).apply { text = (position + 1).toString() })

/**
 * The friends square (人民广场): players to add as friends, a page at a time.
 */
class ChickenPlazaFragment : BaseFragment() {
    // Set in onViewCreated before the first load; load and its callbacks depend on that order.
    private lateinit var adapter: Adapter
    // The page to request next. load treats page 1 as a fresh start that shows the loading view
    // and clears the rows.
    private val params = PageRequestParams()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_friend_requests, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = Adapter(this)
        recycle_view.adapter = adapter
        empty_layout.setNoDataRes(0)
        empty_layout.setNoDataTip("广场上还没有人")
        // Retry starts over from page 1, so the next success replaces whatever rows are shown.
        empty_layout.setRetryListener {
            params.page = 1
            load()
        }
        // Reaching the end of the list asks for the page in params, which the last success already
        // advanced.
        adapter.setRequestDataListener(OnRequestDataListener { load() })
        load()
    }

    private fun load() {
        // Only a first page covers the screen with the loading view; later pages load under the
        // rows already shown.
        if (params.page == 1) empty_layout.setEmptyStatus(EmptyLayout.STATUS_LOADING)
        personCenterService.getFriendsSquare(params).compose(asyncRequest()).subscribe({
            val list = it.data()
            // Clearing inside the success callback keeps the old rows visible until the new first
            // page arrives.
            if (params.page == 1) adapter.data.clear()
            adapter.data.addAll(list)
            adapter.loadComplete()
            // Example: cur_page 3 of total_page 3 stops further requests, while cur_page 2 of 3
            // moves params.page to 3 for the next scroll.
            if (it.result.cur_page >= it.result.total_page) adapter.noMoreData() else params.page++
            adapter.notifyDataSetChanged()
            // An empty first page shows the no-data tip instead of the list.
            empty_layout.setEmptyStatus(if (adapter.data.isEmpty()) EmptyLayout.STATUS_NO_DATA else EmptyLayout.STATUS_HIDE)
        }, {
            // The error ends the adapter's loading state. The no-network view only replaces an
            // empty list, so a failed later page keeps its rows and leaves params.page unchanged
            // for the next scroll.
            adapter.loadComplete()
            if (adapter.data.isEmpty()) empty_layout.setEmptyStatus(EmptyLayout.STATUS_NO_NET)
            ToastUtil.showMessage(it)
        })
    }

    // Keeps the fragment so the add request can reuse its loading dialog and asyncRequest
    // transformer.
    class Adapter(val fragment: ChickenPlazaFragment) : BaseQuickAdapter<FriendBean>(fragment.context) {
        override fun attachLayoutRes(): Int = R.layout.item_my_friends

        override fun convert(holder: BaseViewHolder, item: FriendBean, position: Int) {
            val row = holder.itemView
            // Rows are recycled, so the number cell is emptied before the views from getIcon are
            // added; otherwise numbers would pile up.
            row.findViewById<LinearLayout>(R.id.num).removeAllViews()
            row.context.getIcon(position).forEach { row.findViewById<LinearLayout>(R.id.num).addView(it) }
            Glide.with(row).load(item.headimgurl).into(row.findViewById<CircleImageView>(R.id.header_img))
            row.findViewById<TextView>(R.id.nickname).text = item.nickname
            row.findViewById<TextView>(R.id.egg_num).text = item.total_rmb
            // The shared row layout's other controls are hidden on this screen.
            listOf(R.id.personal, R.id.handle, R.id.desc).forEach { row.findViewById<View>(it).visibility = View.GONE }
            val add = row.findViewById<SuperTextView>(R.id.add_friend)
            // "1" a friend, "0" applied, anything else can be asked
            add.text = when (item.apply_state) {
                "1" -> "好友"
                "0" -> "已申请"
                else -> "+ 好友"
            }
            add.setOnClickListener {
                // Clicks on friends and on pending requests do nothing; only other states send a
                // request.
                if (item.apply_state == "1" || item.apply_state == "0") return@setOnClickListener
                fragment.showLoading("")
                personCenterService.addFriend(item.friend_user_id).compose(fragment.asyncRequest()).subscribe({
                    fragment.dismissLoading()
                    it.data()
                    // Marking the item as applied locally stops a second request from the same row
                    // without reloading the page.
                    item.apply_state = "0"
                    notifyDataSetChanged()
                    ToastUtil.showMessage("已发送申请")
                    // Announces the sent request on the live data bus under this key.
                    liveDataBusPostSelf("shenintianjiahaoyou")
                }, {
                    fragment.dismissLoading()
                    ToastUtil.showMessage(it)
                })
            }
        }
    }
}
