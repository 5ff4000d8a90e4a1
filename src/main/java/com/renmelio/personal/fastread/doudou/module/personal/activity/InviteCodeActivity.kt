/*
 * Sends the trimmed code from the input field through personCenterService.uploadInviteCode and
 * closes on success. A failed request only shows its message and leaves the page open for another
 * try.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.export_personal_center.route.PersonalRouteConfig
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.presenter.personCenterService

/**
 * Enters the code of the friend who invited the user.
 */
@Route(path = PersonalRouteConfig.INVITE_CODE)
class InviteCodeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_code)
        setTitle("填写邀请码")
        findViewById<TextView>(R.id.invite_code_submit).setOnClickListener {
            val code = findViewById<EditText>(R.id.invite_code_input).text.toString().trim()
            personCenterService.uploadInviteCode(code)
                .compose(asyncRequest())
                .subscribe({
                    // The body is parsed into a BaseResult only to pass it through data(). Should
                    // that throw, the success toast and finish are skipped and the page stays
                    // open.
                    Gson().fromJson(it.string(), BaseResult::class.java).data()
                    ToastUtil.showMessage("填写成功")
                    finish()
                }, { ToastUtil.showMessage(it) })
        }
    }
}
