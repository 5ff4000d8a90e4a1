/*
 * Shows one scrolling list of the user's server-side friends, followed by friends matched from the
 * phone's contacts. initData resets paging and loads the first server page. Each load-more goes to
 * loadMoreMyFriends, which pages the server list until its last page and then hands off to
 * loadMyContactsFriends. That method reads the contacts once, caches them, and sends them in
 * slices of contactsPageRequestParams.num entries. Both sources fill the Adapter's two lists,
 * which handleData merges. The two noMore flags drive the adapter's end-of-list state and
 * setEmptyView.
 */
package com.renmelio.personal.fastread.doudou.module.personal.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dl7.recycler.listener.OnRequestDataListener
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.visibleSet
import com.renmelio.common.fastread.doudou.common.view.CircleImageView
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.module_data_bus.livedatabus.getStringLiveDataBus
import com.renmelio.module_data_bus.livedatabus.liveDataBusPostSelf
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.bean.FriendBean
import com.renmelio.personal.fastread.doudou.module.personal.presenter.ContactsFriendsRequestParams
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService
import com.renmelio.personal.fastread.doudou.module.personal.utils.getContactsObservable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference
import sjj.alog.Log
import sjj.alog.Logger

class MyFriendsFragment : BaseFragment() {

    private val log: Logger by lazy { Log.tag("friend_list") }
    /**
     * Used both for the READ_CONTACTS request and for the settings screen opened with
     * startActivityForResult, so a return from either path re-checks the permission.
     */
    private val permissionRequestCode = 111
    private lateinit var adapter: Adapter
    /**
     * Paging state for the server friend list; page is reset to 1 by initData and only advances
     * after a page arrives successfully.
     */
    private val pageRequestParams = PageRequestParams()
    /**
     * Paging state for the contacts slices sent to the server; initData sets page to 1 and num to
     * 50.
     */
    private val contactsPageRequestParams = PageRequestParams()
    /**
     * Keyed by each contact pair's second value, the same value sent as AddressInfo; convert looks
     * it up by friend_phone and shows the pair's first value as the remark.
     */
    private val contactsRemarkMap: MutableMap<String, String> = mutableMapOf()
    /**
     * Holds the current list request; DisposableHelper.set disposes the previous one, so a reload
     * cancels a pending load-more instead of both writing to the lists.
     */
    private val requestDisposable = AtomicReference<Disposable>()
    /**
     * Cached contacts; null makes loadMyContactsFriends read them again through
     * getContactsObservable, and initData clears it so every reload re-reads.
     */
    private var contactsList: List<Pair<String, String>>? = null
    private var permission = false
    /**
     * Once true, load-more stops sending contacts until initData or the permission result sets it
     * back to false.
     */
    private var contactsFriendLoadSuccess = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_friends, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = Adapter(this)
        view.findViewById<RecyclerView>(R.id.recycle_view).adapter = adapter
        view.findViewById<EmptyLayout>(R.id.empty_layout).setNoDataRes(R.mipmap.ic_no_data)
        view.findViewById<EmptyLayout>(R.id.empty_layout).setNoDataTip(Html.fromHtml("您还没好友，点击<font color='#5DB47B'>右上角</font>【去邀请】<br/>按钮，邀请好友获得奖励"))
        // A retry on the empty layout restarts from the first page, the same as a bus event.
        view.findViewById<EmptyLayout>(R.id.empty_layout).setRetryListener { initData() }
        adapter.setRequestDataListener(object : OnRequestDataListener {
            override fun onLoadMore() {
                this@MyFriendsFragment.loadMoreMyFriends()
            }
        }
        )
        // Pads the network-error view inside the empty layout by 50 dp on every side.
        val padding = DisplayUtils.dpToPx(50)
        view.findViewById<EmptyLayout>(R.id.empty_layout).findViewById<View>(R.id.tv_net_error).setPadding(padding, padding, padding, padding)

        // initData needs the adapter created above, because it sets the adapter's flags and calls
        // notifyDataSetChanged.
        registerLiveDataBus()
        initData()
        // Asks for READ_CONTACTS on every view creation; until the answer arrives, permission
        // stays false, so the first load leaves contacts marked as finished.
        initRequestPermissions()
    }


    /**
     * Any post on these keys reloads the whole list for as long as the fragment's view lifecycle
     * is active.
     */
    private fun registerLiveDataBus() {
        getStringLiveDataBus("6").observe(viewLifecycleOwner, Observer {
            initData()
        })
        getStringLiveDataBus("5").observe(viewLifecycleOwner, Observer {
            initData()
        })
        getStringLiveDataBus("FRIEND_REQUEST_REFRESH").observe(viewLifecycleOwner, Observer {
            initData()
        })
    }

    /**
     * Requests the permission once. A tap on background3 asks again while the system still allows
     * a prompt; otherwise it opens the app's details settings, and onActivityResult re-checks the
     * result.
     */
    private fun initRequestPermissions() {
        requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), permissionRequestCode)
        view!!.findViewById<View>(R.id.background3).setOnClickListener {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), permissionRequestCode)
            } else {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:${activity?.packageName}"))
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                startActivityForResult(intent, permissionRequestCode)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun loadMoreMyFriends() {
        // Server friends are paged first; only when they are finished do load-more calls move on
        // to contact friends, and with both finished nothing is requested.
        if (!adapter.noMoreFriends) {
            val disposable = RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
                    .getMyFriends(pageRequestParams)
                    .compose(asyncRequest())
                    .subscribe(Consumer {
                        val myFriends = it.data()
                        // The page advances only on success, so the page number always points at
                        // the next page the server has not yet returned.
                        pageRequestParams.page++
                        adapter.myFriends.addAll(myFriends)
                        adapter.loadComplete()
                        // For example, cur_page 3 with total_page 3 gives true, so the next
                        // load-more goes to contact friends.
                        adapter.noMoreFriends = it.result.cur_page >= it.result.total_page
                        adapter.handleData()

                        adapter.notifyDataSetChanged()
                        setEmptyView()
                    }, Consumer {
                        log.e("好友列表加载失败", it)
                        adapter.loadComplete()
                        // A failure ends server paging rather than retrying it, so the next
                        // load-more moves on to contacts.
                        adapter.noMoreFriends = true
                        adapter.notifyDataSetChanged()
                        setEmptyView()
                        ToastUtil.showMessage(it)
                    })
            DisposableHelper.set(requestDisposable, disposable)
        } else if (!adapter.noMoreContactsFriends) {
            loadMyContactsFriends()
        }
    }

    @SuppressLint("CheckResult")
    private fun initData() {
        // A full reload discards the cached contacts and the done flag, so contacts are read and
        // sent again from the first slice.
        contactsList = null
        contactsFriendLoadSuccess = false
        view!!.findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(EmptyLayout.STATUS_LOADING)
        pageRequestParams.page = 1
        contactsPageRequestParams.page = 1
        contactsPageRequestParams.num = 50
        // Both flags are set to true before the request, so a load-more fired during the reload
        // finds nothing to do.
        adapter.noMoreFriends = true
        adapter.noMoreContactsFriends = true
        adapter.notifyDataSetChanged()

        val disposable = RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
                .getMyFriends(pageRequestParams)
                .compose(asyncRequest())
                .subscribe(Consumer {
                    val myFriends = it.data()
                    pageRequestParams.page++
                    adapter.myFriends.clear()
                    adapter.myFriends.addAll(myFriends)
                    adapter.loadComplete()
                    // Contact friends become loadable only when permission has been granted.
                    adapter.noMoreContactsFriends = !permission
                    adapter.noMoreFriends = it.result.cur_page >= it.result.total_page
                    adapter.handleData()
                    adapter.notifyDataSetChanged()

                    //列表为空且还有数据时继续加载
                    if (adapter.data.isNullOrEmpty() && !adapter.noMoreContactsFriends) {
                        loadMoreMyFriends()
                    }

                    setEmptyView()
                }, Consumer {
                    adapter.loadComplete()
                    adapter.noMoreFriends = true
                    adapter.notifyDataSetChanged()
                    log.e("好友列表加载失败", it)
                    setEmptyView()
                    ToastUtil.showMessage(it)
                })
        DisposableHelper.set(requestDisposable, disposable)
    }


    @SuppressLint("CheckResult")
    private fun loadMyContactsFriends() {
        log.i("加载更多 permission：${permission} contactsFriendLoadSuccess:$contactsFriendLoadSuccess")
        // Without permission, or with contacts already handled, it only marks contacts as
        // finished; that update is posted to the main thread instead of running inside the current
        // call.
        if (!permission || contactsFriendLoadSuccess) {
            AndroidSchedulers.mainThread().scheduleDirect {
                adapter.noMoreContactsFriends = true
                adapter.notifyDataSetChanged()
                setEmptyView()
            }
            return
        }
        // Uses the cached list when one exists; otherwise it reads the contacts, caches them and
        // rebuilds the remark map from the same list.
        val disposable = (contactsList?.let { Observable.just(it) } ?: getContactsObservable().doOnNext(Consumer {
            contactsList = (it)
            contactsRemarkMap.clear()
            it.forEach {
                contactsRemarkMap[it.second] = it.first
            }
        }))
                .flatMap({
                    val params = getContactsFriendsRequestParams(it)
                    // A null parameter object means the slice starts past the end of the contacts,
                    // so an empty result is emitted and no request is sent.
                    if (params == null) {
                        Observable.just(emptyList<FriendBean>())
                    } else {
                        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
                                .getContactsFriends(params)
                                .map { it.data() }
                    }
                })
                .compose(asyncRequest())
                .subscribe(Consumer {
                    // Page 1 means this is the first slice since initData, so contact friends from
                    // an earlier load are dropped before new ones are added.
                    if (contactsPageRequestParams.page == 1) {
                        adapter.myContactsFriends.clear()
                    }
                    // After the increment, page minus one is the number of slices sent. For
                    // example, with 120 contacts and num 50: page 2 checks 120 <= 50, page 3
                    // checks 120 <= 100, and page 4 checks 120 <= 150, which gives true and ends
                    // contacts.
                    contactsPageRequestParams.page++
                    adapter.noMoreContactsFriends = contactsList==null || contactsList!!.size <= contactsPageRequestParams.page.minus(1) * contactsPageRequestParams.num

                    // An empty slice leaves the merged data unchanged.
                    if (it.isNotEmpty()) {
                        adapter.myContactsFriends.addAll(it)
                        adapter.handleData()
                    }
                    adapter.loadComplete()
                    adapter.notifyDataSetChanged()
                    setEmptyView()

                    //列表为空且还有数据时继续加载
                    if (adapter.data.isNullOrEmpty() && !adapter.noMoreContactsFriends) {
                        loadMoreMyFriends()
                    }

                    // Marking the contacts as done stops later load-more calls from re-reading
                    // them until a refresh or the permission result resets this flag.
                    if (adapter.noMoreContactsFriends) {
                        contactsFriendLoadSuccess = true
                    }

                }, Consumer {
                    adapter.loadComplete()
                    adapter.noMoreContactsFriends = true
                    adapter.notifyDataSetChanged()
                    setEmptyView()
                    log.e("通讯录好友加载失败", it)
                    ToastUtil.showMessage(it)
                    // A failure also counts as done, so contacts are not retried until the next
                    // refresh or permission result.
                    contactsFriendLoadSuccess = true
                })
        DisposableHelper.set(requestDisposable, disposable)
    }

    /**
     * Returns the contacts from (page−1)·num up to page·num, capped at the list size. For example,
     * with 120 contacts and num 50, page 3 takes indexes 100 to 120 and page 4 starts at 150 and
     * returns null.
     */
    private fun getContactsFriendsRequestParams(allList: List<Pair<String, String>>): ContactsFriendsRequestParams? {
        val params: ContactsFriendsRequestParams?
        val start = contactsPageRequestParams.page.minus(1) * contactsPageRequestParams.num
        val toIndex = contactsPageRequestParams.page * contactsPageRequestParams.num
        if (allList.size <= start) {
            params = null
        } else {
            val subList = allList.subList(start, Math.min(toIndex, allList.size))
            val phone = subList.map { ContactsFriendsRequestParams.AddressInfo(it.second) }
            params = ContactsFriendsRequestParams(phone)
        }
        return params
    }


    /**
     * Any rows hide the empty layout. With no rows, it shows the no-data state only when both
     * sources are finished; otherwise the current status, such as loading, is left as it is.
     */
    private fun setEmptyView() {
        if (adapter.data.isNullOrEmpty()) {
            if (adapter.noMoreContactsFriends) {
                if (adapter.noMoreFriends) {
                    view!!.findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(EmptyLayout.STATUS_NO_DATA)
                }
            }
        } else {
            view!!.findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(EmptyLayout.STATUS_HIDE)
        }
    }

    /**
     * Keeps server friends and contact friends in separate lists so each can be reloaded on its
     * own. It holds the fragment to read the remark map and to run the add-friend request.
     */
    class Adapter(val fragment: MyFriendsFragment) : BaseQuickAdapter<FriendBean>(fragment.context) {

        private val log: Logger by lazy { Log.tag("friend_list") }

        //好友列表加完?
        var noMoreFriends: Boolean = true
            set(value) {
                // The end-of-list state is set only when both flags are true; each setter reads
                // the other flag's current value, so when initData sets them in turn, the first
                // assignment still sees the old value of the other.
                field = value
                log.i("noMoreFriends :$field noMoreContactsFriends:$noMoreContactsFriends")
                if (field && noMoreContactsFriends) {
                    noMoreData()
                } else {
                    setIsNoMoreData(false)
                }
            }

        val myFriends: MutableList<FriendBean> = mutableListOf()

        //通讯录好友列表加完?
        var noMoreContactsFriends: Boolean = true
            set(value) {
                // Mirrors the noMoreFriends setter: a change to either flag re-evaluates the
                // shared end-of-list state.
                field = value
                log.i("noMoreFriends :$noMoreFriends noMoreContactsFriends:$field")
                if (noMoreFriends && field) {
                    noMoreData()
                } else {
                    setIsNoMoreData(false)
                }
            }

        val myContactsFriends: MutableList<FriendBean> = mutableListOf()

        /**
         * Rebuilds the shown data with server friends first and contact friends after. Every
         * change to either list needs this call before notifyDataSetChanged, or the rows stay
         * stale.
         */
        fun handleData() {
            data.clear()
            data.addAll(myFriends)
            data.addAll(myContactsFriends)
        }

        override fun attachLayoutRes(): Int {
            return R.layout.item_my_friends
        }

        override fun convert(holder: BaseViewHolder?, item: FriendBean, position: Int) {
            holder?.itemView?.apply {
                // Rows are recycled, so the icon container is emptied before the views for this
                // position are added.
                this.findViewById<LinearLayout>(R.id.num).removeAllViews()
                context.getIcon(position).forEach {
                    this.findViewById<LinearLayout>(R.id.num).addView(it)
                }

                Glide.with(this).load(item.headimgurl).into(this.findViewById<CircleImageView>(R.id.header_img))
                this.findViewById<TextView>(R.id.egg_num).text = item.total_rmb
                // Nicknames longer than 8 characters are cut. For example, a 10-character name
                // shows its first 8 characters and an ellipsis.
                this.findViewById<TextView>(R.id.nickname).text =
                        if (item.nickname.length > 8) {
                            "${item.nickname.substring(0, 8)}……"
                        } else {
                            item.nickname
                        }
                // Other users get the contact name stored under their friend_phone, or an empty
                // remark; the user's own row always gets an empty one.
                if (item.is_me != "1") {
                    this.findViewById<TextView>(R.id.remark).text = fragment.contactsRemarkMap[item.friend_phone] ?: ""
                } else {
                    this.findViewById<TextView>(R.id.remark).text = ""
                }

                // The checks run in order: own row, then is_hand, then apply_state "0" or "-1";
                // any other state hides all four status views. Each branch sets every view because
                // rows are reused.
                if (item.is_me == "1") {//自己

                    this.findViewById<TextView>(R.id.desc).text = "我"

                    this.findViewById<LinearLayout>(R.id.state_container).visibleSet().visible(
                            this.findViewById(R.id.personal),
                            this.findViewById(R.id.desc)
                    ).gone(
                            this.findViewById(R.id.handle),
                            this.findViewById(R.id.add_friend)
                    ).apply()
                } else if (item.is_hand == "1") {//可瓜分货品

                    this.findViewById<TextView>(R.id.desc).text = "可瓜分货品"

                    this.findViewById<LinearLayout>(R.id.state_container).visibleSet().visible(
                            this.findViewById(R.id.handle),
                            this.findViewById(R.id.desc)
                    ).gone(
                            this.findViewById(R.id.personal),
                            this.findViewById(R.id.add_friend)
                    ).apply()
                } else if (item.apply_state == "0") {//已申请

                    this.findViewById<LinearLayout>(R.id.state_container).visibleSet().visible(
                            this.findViewById(R.id.add_friend))
                            .gone(
                                    this.findViewById(R.id.personal),
                                    this.findViewById(R.id.handle),
                                    this.findViewById(R.id.desc)).apply()

                    this.findViewById<SuperTextView>(R.id.add_friend).text = "已申请"
                    this.findViewById<SuperTextView>(R.id.add_friend).setStrokeColor(Color.parseColor("#E0E0E0"))
                    this.findViewById<SuperTextView>(R.id.add_friend).setTextColor(Color.parseColor("#E0E0E0"))

                } else if (item.apply_state == "-1") {//拒绝

                    this.findViewById<LinearLayout>(R.id.state_container).visibleSet().visible(
                            this.findViewById(R.id.add_friend))
                            .gone(
                                    this.findViewById(R.id.personal),
                                    this.findViewById(R.id.handle),
                                    this.findViewById(R.id.desc)).apply()
                    this.findViewById<SuperTextView>(R.id.add_friend).text = "+ 好友"
                    this.findViewById<SuperTextView>(R.id.add_friend).setStrokeColor(Xutils.getContext().resources.getColor(R.color.theme))
                    this.findViewById<SuperTextView>(R.id.add_friend).setTextColor(Xutils.getContext().resources.getColor(R.color.theme))

                } else {//不显示状态
                    this.findViewById<LinearLayout>(R.id.state_container).visibleSet().gone(
                            this.findViewById(R.id.personal),
                            this.findViewById(R.id.handle),
                            this.findViewById(R.id.add_friend),
                            this.findViewById(R.id.desc)
                    ).apply()
                }
                // A tap does nothing while a request is already sent. On success the item is
                // marked "0" locally and redrawn, so the button shows the sent state without a
                // reload.
                this.findViewById<SuperTextView>(R.id.add_friend).setOnClickListener {

                    if (item.apply_state == "0") {
                        return@setOnClickListener
                    }
                    fragment.showLoading("")
                    RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
                            .addFriend(item.friend_user_id)
                            .compose(fragment.asyncRequest())
                            .subscribe(Consumer {
                                fragment.dismissLoading()
                                it.data()
                                item.apply_state = "0"
                                notifyDataSetChanged()
                                ToastUtil.showMessage("已发送申请")
                                liveDataBusPostSelf("shenintianjiahaoyou")
                            }, Consumer {
                                fragment.dismissLoading()
                                ToastUtil.showMessage(it)
                            })
                }
                // The user's own row is not clickable.
                this.isClickable = item.is_me != "1"
            }
        }
    }


    /**
     * Any result for this request code re-checks the permission directly instead of reading
     * grantResults.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            onRequestPermissionsResultRefresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == permissionRequestCode) {
            onRequestPermissionsResultRefresh()
        }
    }

    /**
     * Granting clears the done flag, enables contacts, reloads everything and hides the prompt
     * views. Denial removes contact friends from the shown data and shows the prompt that
     * initRequestPermissions made tappable.
     */
    private fun onRequestPermissionsResultRefresh() {
        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            contactsFriendLoadSuccess = false
            log.i("通讯录权限通过")
            permission = true
            initData()
            DisplayUtils.gone(view!!.findViewById<View>(R.id.background3),
                    view!!.findViewById<TextView>(R.id.text),
                    view!!.findViewById<TextView>(R.id.setting))
        } else {
            log.i("通讯录权限被拒绝")
            contactsFriendLoadSuccess = false
            // Marking contacts finished keeps load-more from reaching loadMyContactsFriends while
            // the permission is missing.
            adapter.noMoreContactsFriends = true
            adapter.myContactsFriends.clear()
            adapter.handleData()
            adapter.notifyDataSetChanged()
            DisplayUtils.visible(view!!.findViewById<View>(R.id.background3),
                    view!!.findViewById<TextView>(R.id.text),
                    view!!.findViewById<TextView>(R.id.setting))
        }
    }

}
