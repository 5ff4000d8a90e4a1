/*
 * Checks the feedback text, sends it as a one-entry "content" map through
 * personCenterService.submitFeedback, and on success replaces itself with the feedback list page.
 * A loading indicator covers the request and is dismissed on both outcomes.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.os.Bundle
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.export_personal_center.route.PersonalRouteConfig
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.presenter.personCenterService

/**
 * Help and feedback: sends a feedback, and opens the list of the user's feedback with the replies.
 */
@Route(path = PersonalRouteConfig.PERSONAL_HELP_FEED_BACK)
class HelpFeedbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("帮助与反馈")
        setContentView(R.layout.activity_help_feedback)
        findViewById<android.view.View>(R.id.feedback_mine).setOnClickListener { ARouterUtils.toActivity(PersonalRouteConfig.PERSONAL_MY_FEED_BACK) }
        findViewById<android.view.View>(R.id.feedback_submit).setOnClickListener {
            // Trimmed first, so input made only of spaces counts as empty and is not sent.
            val content = findViewById<EditText>(R.id.feedback_input).text.toString().trim()
            if (content.isEmpty()) {
                ToastUtil.showMessage("请输入反馈内容")
                return@setOnClickListener
            }
            showLoading("")
            personCenterService.submitFeedback(mapOf("content" to content))
                    .compose(asyncRequest())
                    .subscribe({
                        dismissLoading()
                        // The raw body is parsed into a BaseResult and passed through data(),
                        // whose value is unused. Should that line throw, the toast, navigation and
                        // finish after it are skipped.
                        Gson().fromJson(it.string(), BaseResult::class.java).data()
                        ToastUtil.showMessage("提交成功")
                        // The list opens before finish, so the user lands on their feedback
                        // instead of the screen underneath.
                        ARouterUtils.toActivity(PersonalRouteConfig.PERSONAL_MY_FEED_BACK)
                        finish()
                    }, {
                        dismissLoading()
                        ToastUtil.showMessage(it)
                    })
        }
    }
}
