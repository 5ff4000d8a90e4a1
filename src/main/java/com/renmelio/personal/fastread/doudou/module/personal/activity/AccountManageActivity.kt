/*
 * Fetches the user on every onResume and shows the bound phone and WeChat. Each row's tap branches
 * on that user's binding flags: a bound phone leads to the logout page with the PHONE and UNBIND
 * extras, and WeChat actions go to WxLogin. Finished bindings and deletions come back as EventBus
 * BindInfo and LogoutEvent events, which trigger a reload. The page is registered for them from
 * onCreate to onDestroy.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.export_personal_center.bean.UserBean
import com.renmelio.export_personal_center.params.UserInfoRequestParams
import com.renmelio.export_personal_center.route.PersonalRouteConfig
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.login.event.BindInfo
import com.renmelio.personal.fastread.doudou.module.login.event.LogoutEvent
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.WxLogin
import com.renmelio.personal.fastread.doudou.module.login.utils.jBFXDialog
import com.renmelio.personal.fastread.doudou.module.personal.presenter.personCenterService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Account management: binds the phone (bind page) or WeChat, unbinds them after the unbind-risk
 * confirmation (the phone by a code on the logout page), and deletes the account, by the phone's code
 * or through WeChat.
 */
@Route(path = PersonalRouteConfig.PERSONAL_ACCOUNT_MANAGE)
class AccountManageActivity : BaseActivity() {
    /**
     * Null until the first getUserInfo answer arrives; until then every row's tap returns without
     * doing anything.
     */
    private var user: UserBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_manage)
        setTitle("账号管理")
        EventBus.getDefault().register(this)
        findViewById<View>(R.id.account_phone_layout).setOnClickListener {
            val u = user ?: return@setOnClickListener
            // With the phone bound, the jBFXDialog callback opens the logout page in unbind mode
            // with the bound number. Otherwise the bind page opens, and onResume shows the new
            // binding on return.
            if (u.isBindPhone) {
                jBFXDialog(this) { _, _ -> toLogout(u.phone, true) }
            } else {
                ARouterUtils.toActivity(PersonalRouteConfig.PERSONAL_LOGIN_BIND_PHONE)
            }
        }
        findViewById<View>(R.id.account_wechat_layout).setOnClickListener {
            val u = user ?: return@setOnClickListener
            if (u.isBindWeiXin) {
                jBFXDialog(this) { _, _ -> WxLogin.unbind(this) }
            } else {
                WxLogin.bindWithdraw(this)
            }
        }
        findViewById<View>(R.id.account_delete_layout).setOnClickListener {
            val u = user ?: return@setOnClickListener
            // The phone takes precedence: with both bound, deletion goes by the phone's code
            // through the first branch.
            when {
                u.isBindPhone -> jBFXDialog(this) { _, _ -> toLogout(u.phone, false) }
                u.isBindWeiXin -> jBFXDialog(this) { _, _ -> WxLogin.deleteUser(this) }
                else -> ToastUtil.showMessage("请先绑定手机号或微信")
            }
        }
    }

    /**
     * Reloading here rather than only in onCreate refreshes the rows after returning from the
     * bind, logout or WeChat flows.
     */
    override fun onResume() {
        super.onResume()
        loadUser()
    }

    /**
     * On success, show replaces user and the labels; on failure only a toast appears and the
     * earlier user stays.
     */
    private fun loadUser() {
        personCenterService.getUserInfo(UserInfoRequestParams())
            .compose(asyncRequest())
            .subscribe({ show(it.data()) }, { ToastUtil.showMessage(it) })
    }

    private fun show(u: UserBean) {
        user = u
        findViewById<TextView>(R.id.account_phone).text = if (u.isBindPhone) u.phone else "未绑定"
        findViewById<TextView>(R.id.account_wechat).text = when {
            !u.isBindWeiXin -> "未绑定"
            u.wechat_name.isNullOrEmpty() -> "已绑定"
            else -> u.wechat_name
        }
    }

    /**
     * LogoutAccountActivity reads both extras with the same LogoutAccountExtras keys: true makes
     * it unbind the phone, and false makes it delete the account.
     */
    private fun toLogout(phone: String?, unbind: Boolean) {
        ARouter.getInstance().build(PersonalRouteConfig.PERSONAL_ACCOUNT_MANAGE_LOGOUT)
            .withString(LogoutAccountExtras.PHONE, phone)
            .withBoolean(LogoutAccountExtras.UNBIND, unbind)
            .navigation(this)
    }

    /**
     * Main thread, because a successful result ends in loadUser, which updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBindInfo(info: BindInfo) {
        if (info.result) loadUser()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleLogoutEvent(event: LogoutEvent) {
        if (event.success) {
            ToastUtil.showMessage("注销成功")
            loadUser()
        }
    }

    /**
     * Pairs with the register in onCreate; EventBus would otherwise keep delivering to the
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
