/*
 * Shows sign-in days in a five-column grid and tasks in a vertical list, each backed by a list the
 * fragment owns and hands to its adapter once, in onViewCreated. Each fetch reply clears and
 * refills that same list and then calls notifyDataSetChanged. Both loads run when the view is
 * created and again on each SignInEvent or TaskEvent, which EventBus delivers on the main thread
 * from onViewCreated until onDestroyView. Before the task list refills, the host's topTask is
 * written into animMap, a map shared with the task adapter.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.adapter.SignInListAdapter
import com.renmelio.earn.fastread.doudou.module.makemoney.adapter.TaskListAdapter
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.HenneryService
import com.renmelio.export_module_home.interfaces.IMainHomeInterface
import com.renmelio.export_module_make_money.bean.SignInBeanNew
import com.renmelio.export_module_make_money.bean.SignInData
import com.renmelio.export_module_make_money.bean.TaskBean
import com.renmelio.export_module_make_money.event.SignInEvent
import com.renmelio.export_module_make_money.event.TaskEvent
import com.renmelio.export_module_make_money.routeconfig.MakeMoneyRouteConfig
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home page's make-money tab (TAB_FEED): the sign-in days and the task list, reloaded on
 * SignInEvent and TaskEvent. The host activity is a BaseActivity implementing IMainHomeInterface;
 * its top task is the one whose claim button pulses.
 */
@Route(path = MakeMoneyRouteConfig.HOME_PAGE_MAKE_MONEY)
class MakeMoneyFragment : BaseFragment() {
    /**
     * Never reassigned: loadSignIn clears and refills this instance, the one given to
     * SignInListAdapter.
     */
    private val signInList = mutableListOf<SignInBeanNew>()
    private val taskList = mutableListOf<TaskBean>()
    /**
     * Shared with TaskListAdapter; loadTasks sets the host's topTask key to true, and nothing in
     * this class removes entries, so marks from earlier loads stay.
     */
    private val animMap = mutableMapOf<String, Boolean>()
    private var signInAdapter: SignInListAdapter? = null
    private var taskAdapter: TaskListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_make_money, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val signInView = view.findViewById<RecyclerView>(R.id.sign_in_list)
        val taskView = view.findViewById<RecyclerView>(R.id.task_list)
        // The cast throws ClassCastException when the host is not a BaseActivity.
        signInAdapter = SignInListAdapter(activity as BaseActivity, signInList)
        // Five columns, so seven sign-in days fill one row of five and a second row of two.
        signInView.layoutManager = GridLayoutManager(context, 5)
        signInView.adapter = signInAdapter
        taskAdapter = TaskListAdapter(activity, taskList, taskView, animMap)
        taskView.layoutManager = LinearLayoutManager(context)
        taskView.adapter = taskAdapter
        // Registered only after both adapters exist, because the event handlers reload into them;
        // EventBus throws if this object is registered twice, so each registration relies on
        // onDestroyView unregistering.
        EventBus.getDefault().register(this)
        loadSignIn()
        loadTasks()
    }

    override fun onDestroyView() {
        // Unregisters before teardown so that no later event starts a reload.
        EventBus.getDefault().unregister(this)
        taskAdapter?.detach()
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignInEvent(event: SignInEvent) {
        loadSignIn()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskEvent(event: TaskEvent) {
        loadTasks()
    }

    private fun loadSignIn() {
        RetrofitHelper.getInstance().createService(HenneryService::class.java).signInInfo
            .compose(asyncRequest())
            .subscribe(object : BaseObserver<SignInData>() {
                override fun onResponse(result: BaseResult<SignInData>?, data: SignInData?, d: Disposable?) {
                    // If data or its lists is null, the grid ends up empty, and signInfo becomes
                    // null too.
                    signInList.clear()
                    data?.lists?.let { signInList.addAll(it) }
                    signInAdapter?.signInfo = data?.other
                    signInAdapter?.notifyDataSetChanged()
                }
            })
    }

    private fun loadTasks() {
        RetrofitHelper.getInstance().createService(HenneryService::class.java).taskList
            .compose(asyncRequest())
            .subscribe(object : BaseObserver<List<TaskBean>>() {
                // A host that does not implement IMainHomeInterface, or a null or empty topTask,
                // adds nothing to animMap; any mark is written before notifyDataSetChanged.
                override fun onResponse(result: BaseResult<List<TaskBean>>?, data: List<TaskBean>?, d: Disposable?) {
                    (activity as? IMainHomeInterface)?.topTask?.takeIf { it.isNotEmpty() }?.let { animMap[it] = true }
                    taskList.clear()
                    // Null data leaves the task list empty.
                    data?.let { taskList.addAll(it) }
                    taskAdapter?.notifyDataSetChanged()
                }
            })
    }
}
