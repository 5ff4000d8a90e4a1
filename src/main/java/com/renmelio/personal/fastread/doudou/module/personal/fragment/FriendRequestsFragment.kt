/*
 * Shows a paged list of incoming friend requests and lets the user accept or refuse each pending
 * one. onViewCreated sets up the adapter, the retry action, the load-more callback and a bus
 * listener, then calls initData. initData resets paging to page 1 and replaces the list, while
 * loadMoreData appends the next page. Both loaders share one PageRequestParams whose page counter
 * moves only on success, and both finish in setEmptyView. The nested Adapter binds each row and
 * sends its own accept or refuse calls, updating the bound item in place and rebinding rather than
 * reloading.
 */
package com.renmelio.personal.fastread.doudou.module.personal.fragment

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dl7.recycler.listener.OnRequestDataListener
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.CircleImageView
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.module_data_bus.livedatabus.getStringLiveDataBus
import com.renmelio.module_data_bus.livedatabus.liveDataBusPostSelf
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.bean.FriendBean
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService
import kotlinx.android.synthetic.main.fragment_friend_requests.*
import sjj.alog.Log

class FriendRequestsFragment : BaseFragment() {

    /**
     * Both loaders change this adapter's data list directly, and setEmptyView reads it.
     */
    private lateinit var adapter: Adapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_friend_requests,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        empty_layout.setNoDataRes(0)
        empty_layout.setNoDataTip("暂无好友申请")
        // The adapter is built before the retry, load-more and bus hooks are set and before
        // initData runs, because each of them uses this lateinit field.
        adapter = Adapter(this)
        recycle_view.adapter = adapter

        empty_layout.setRetryListener(object : EmptyLayout.OnRetryListener {
            override fun onRetry() {
                // Retry repeats the full first-page load rather than resuming paging.
                initData()

            }
        })
        adapter.setRequestDataListener(OnRequestDataListener {
            loadMoreData()
        })
        registerLiveDataBus()
        initData()
    }
    private fun registerLiveDataBus() {
        // Bound to this fragment's view lifecycle; each event on this key reloads the list from
        // page 1.
        getStringLiveDataBus("shenintianjiahaoyou").observe(viewLifecycleOwner, Observer<String> {
            initData()
        })
    }
    /**
     * Holds the page the next loadMoreData call will fetch: initData sets it to 1, and each
     * successful response increments it, so after the first load it is 2 and after one more
     * successful load-more it is 3.
     */
    private val pageRequestParams = PageRequestParams()
    @SuppressLint("CheckResult")
    private fun loadMoreData() {
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java).getFriendsRequest(pageRequestParams).compose(asyncRequest())
            .subscribe({
                val friendListBean = it.data()
                // Advanced only here, on success.
                pageRequestParams.page++
                adapter.data.addAll(friendListBean)
                adapter.loadComplete()
                // Paging stops once the server's current page reaches its total. With cur_page 3
                // of total_page 3 no further load-more is offered, and with 2 of 3 the flag is
                // cleared so it can fire again.
                if(it.result.cur_page >= it.result.total_page){
                    adapter.noMoreData()
                }else{
                    adapter.setIsNoMoreData(false)
                }
                adapter.notifyDataSetChanged()
                setEmptyView()
            }, {
                // On failure the rows already shown stay, and paging is switched off until the
                // next initData. The empty view then reflects whatever rows remain.
                Log.e("好友列表加载失败", it)
                adapter.loadComplete()
                adapter.noMoreData()
                adapter.notifyDataSetChanged()
                setEmptyView()
                ToastUtil.showMessage(it)})
    }

    @SuppressLint("CheckResult")
    private fun initData() {
        empty_layout.setEmptyStatus(EmptyLayout.STATUS_LOADING)
        // Reset before the request so this call asks for the first page even after earlier
        // load-mores.
        pageRequestParams.page = 1
        // Marked as having no more data while the reload is in flight. The response handler below
        // clears this only if further pages exist.
        adapter.setIsNoMoreData(true)

        RetrofitHelper.getInstance().createService(PersonCenterService::class.java).getFriendsRequest(pageRequestParams).compose(asyncRequest())
            .subscribe({
                val friendListBean = it.data()
                pageRequestParams.page++
                adapter.data.clear()
                adapter.data.addAll(friendListBean)
                adapter.loadComplete()
                if(it.result.cur_page >= it.result.total_page){
                    adapter.noMoreData()
                }else{
                    adapter.setIsNoMoreData(false)
                }
                adapter.notifyDataSetChanged()
                setEmptyView()
            }, {
                Log.e("好友列表加载失败", it)
                adapter.loadComplete()
                adapter.noMoreData()
                adapter.notifyDataSetChanged()
                setEmptyView()
                ToastUtil.showMessage(it)})

    }
    private fun setEmptyView() {
        // An empty list gets the no-data state, which replaces the loading state that initData
        // set. Otherwise the empty layout is hidden.
        if(adapter.data.isNullOrEmpty()){
            empty_layout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA)
        }else{
            empty_layout.setEmptyStatus(EmptyLayout.STATUS_HIDE)
        }
    }
    /**
     * Keeps the fragment to reach its context, its loading dialog and its asyncRequest transformer
     * for the per-row accept and refuse calls.
     */
    class Adapter(val fragment: FriendRequestsFragment) : BaseQuickAdapter<FriendBean>(fragment.context) {
        override fun attachLayoutRes(): Int {
            return R.layout.item_my_friend_request
        }

        override fun convert(holder: BaseViewHolder?, item: FriendBean, position: Int) {

            holder?.itemView?.let { itemView ->
                Glide.with(itemView).load(item.headimgurl).into(itemView.findViewById<CircleImageView>(R.id.header_img))
                itemView.findViewById<TextView>(R.id.egg_num).text = item.total_rmb
                // Nicknames longer than 8 characters are cut to their first 8 and given the
                // ellipsis. A 10-character name shows 8 plus the ellipsis, and an 8-character one
                // is unchanged.
                itemView.findViewById<TextView>(R.id.nickname).text =if(item.nickname.length > 8){ item.nickname.substring(0 , 8) + "……" }else{item.nickname}

                // Cloned from the row's current layout. Each branch sets all three buttons'
                // visibility, so a recycled row does not keep the state of the item it showed
                // before.
                val set = ConstraintSet()
                set.clone(itemView.findViewById<ConstraintLayout>(R.id.constraint_layout))
                // "0": request still pending, offer agree / refuse
                if(item.apply_state == "0"){
                    set.setVisibility(R.id.btn_agree, View.VISIBLE)
                    set.setVisibility(R.id.btn_refuse, View.VISIBLE)
                    set.setVisibility(R.id.btn_state, View.INVISIBLE)
                    itemView.findViewById<SuperTextView>(R.id.btn_agree).setOnClickListener {
                        fragment.showLoading("")
                        // Sends state "1" for this request id. Only on success is the local item
                        // marked "1", and the rebind below then turns the row into the state
                        // label.
                        RetrofitHelper.getInstance().createService(PersonCenterService::class.java).setFriendRequestState(item.id,"1").compose(fragment.asyncRequest())
                            .subscribe({
                                fragment.dismissLoading()
                                it.data()
                                item.apply_state = "1"
                                ToastUtil.showMessage("已同意")
                                notifyDataSetChanged()
                                // Posts on the bus after the local update. This list is not
                                // refetched, since the item was already changed in place.
                                liveDataBusPostSelf("FRIEND_REQUEST_REFRESH")
                            }, {
                                // On error the loading dialog is closed and the row stays pending
                                // with both buttons.
                                fragment.dismissLoading()
                                ToastUtil.showMessage(it)})
                    }
                    itemView.findViewById<SuperTextView>(R.id.btn_refuse).setOnClickListener {
                        fragment.showLoading("")
                        // Same flow as agree, but with state "2", which the rebind shows with the
                        // refused label.
                        RetrofitHelper.getInstance().createService(PersonCenterService::class.java).setFriendRequestState(item.id,"2").compose(fragment.asyncRequest())
                            .subscribe({
                                fragment.dismissLoading()
                                it.data()
                                ToastUtil.showMessage("已拒绝")
                                item.apply_state = "2"
                                notifyDataSetChanged()
                                liveDataBusPostSelf("FRIEND_REQUEST_REFRESH")
                            }, {
                                fragment.dismissLoading()
                                ToastUtil.showMessage(it)})
                    }
                }else{
                    set.setVisibility(R.id.btn_agree, View.GONE)
                    set.setVisibility(R.id.btn_refuse, View.GONE)
                    set.setVisibility(R.id.btn_state, View.VISIBLE)
                    // Only state "1" gets the agreed label. Every other non-pending state,
                    // including "2", gets the refused one.
                    itemView.findViewById<SuperTextView>(R.id.btn_state).text = if(item.apply_state == "1") "已同意" else "已拒绝"
                }
                // The visibility changes take effect only when the set is applied back to the
                // row's layout.
                set.applyTo(itemView.findViewById(R.id.constraint_layout))
            }
        }
    }


}
