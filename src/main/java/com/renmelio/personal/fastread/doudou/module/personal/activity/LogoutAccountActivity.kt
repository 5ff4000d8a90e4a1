/*
 * Takes the phone number and the mode from the extras that AccountManageActivity sets. It lets the
 * user request a code for that number, then sends number and code to unbindPhone or deleteUser.
 * Results go back to the account page as EventBus events, BindInfo after an unbind and LogoutEvent
 * after a deletion, which is how that page knows to reload.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.export_personal_center.params.UserInfoRequestParams
import com.renmelio.export_personal_center.route.PersonalRouteConfig
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.login.event.BindInfo
import com.renmelio.personal.fastread.doudou.module.login.event.LogoutEvent
import com.renmelio.personal.fastread.doudou.module.personal.presenter.personCenterService
import com.renmelio.personal.fastread.doudou.module.personal.utils.UserInfoHelper
import org.greenrobot.eventbus.EventBus

/**
 * With a code sent to the bound phone (extra PHONE): unbinds the phone (extra UNBIND true) or deletes
 * the account, after which the device's new user is saved.
 */
@Route(path = PersonalRouteConfig.PERSONAL_ACCOUNT_MANAGE_LOGOUT)
class LogoutAccountActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout_account)
        // A missing extra becomes an empty string, which is then shown and sent as it is.
        val phone = intent.getStringExtra(LogoutAccountExtras.PHONE) ?: ""
        val unbind = intent.getBooleanExtra(LogoutAccountExtras.UNBIND, false)
        setTitle(if (unbind) "解绑手机号" else "注销账号")
        findViewById<TextView>(R.id.logout_phone).text = phone
        findViewById<TextView>(R.id.logout_send_code).setOnClickListener {
            personCenterService.getValidateCode(mapOf("phone" to phone))
                .compose(asyncRequest())
                .subscribe({
                    // The success toast follows data() and is skipped should that call throw.
                    it.data()
                    ToastUtil.showMessage("验证码获取成功")
                }, { ToastUtil.showMessage(it) })
        }
        findViewById<TextView>(R.id.logout_sure).setOnClickListener {
            val code = findViewById<EditText>(R.id.logout_code).text.toString().trim()
            // The mode read at creation decides which request the confirm button sends; the code
            // is trimmed but not checked here.
            if (unbind) unbindPhone(phone, code) else deleteUser(phone, code)
        }
    }

    private fun unbindPhone(phone: String, code: String) {
        personCenterService.unbindPhone(phone, code)
            .compose(asyncRequest())
            .subscribe({
                it.data()
                // Posted before finish, so the account page, which reloads on a BindInfo whose
                // result is true, shows the new state on return.
                EventBus.getDefault().post(BindInfo(true, true).apply { type = "2" })
                ToastUtil.showMessage("解绑成功")
                finish()
            }, { ToastUtil.showMessage(it) })
    }

    private fun deleteUser(phone: String, code: String) {
        // Two requests run in sequence: the deletion, then a getUserInfo whose answer
        // UserInfoHelper saves. A throw from data() inside flatMap ends the chain before the
        // second request and reaches the error handler.
        personCenterService.deleteUser(phone, code)
            .flatMap {
                it.data()
                personCenterService.getUserInfo(UserInfoRequestParams().apply { user_id = "" })
            }
            .compose(asyncRequest())
            .subscribe({
                UserInfoHelper.save(it.data())
                // The account page toasts and reloads only when the event reports success; the
                // failure branch posts LogoutEvent(false) instead.
                EventBus.getDefault().post(LogoutEvent())
                finish()
            }, {
                ToastUtil.showMessage(it)
                EventBus.getDefault().post(LogoutEvent(false))
            })
    }
}
