package com.renmelio.personal.fastread.doudou.module.login.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.renmelio.common.fastread.doudou.common.business.event.SSOCheckEvent
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.export_personal_center.route.PersonalRouteConfig
import com.renmelio.personal.fastread.doudou.module.login.activity.SSOLoginActivity
import com.renmelio.personal.fastread.doudou.module.personal.presenter.personCenterService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sjj.alog.Log

/**
 * Single sign-on watch: when the server answers 77777 (SSOCheckEvent), asks the login check why this
 * device lost the account and opens the single-sign-on page with that type. While check is set (from
 * the event until that page opens) further events are ignored.
 */
object SSOManager {
    var check = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSSOCheckEvent(event: SSOCheckEvent) {
        if (check) return
        check = true
        personCenterService.changeSSOLogin(UserUtils.getLoginToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val type = it.data()?.type
                if (type in listOf("1", "2", "3", "4")) {
                    ARouter.getInstance().build(PersonalRouteConfig.SSO_LOGIN)
                        .withString(SSOLoginActivity.KEY_TYPE_ID, type)
                        .navigation()
                } else {
                    check = false
                }
            }, {
                check = false
                Log.e("登录检查失败", it)
            })
    }
}
