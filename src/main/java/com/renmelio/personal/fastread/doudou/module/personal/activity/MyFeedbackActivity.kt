/*
 * Sets the title and hosts a FeedbackListFragment under the tag "feedback_list" through
 * showFragment. HelpFeedbackActivity opens this page from its list entry and after a successful
 * submit.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.export_personal_center.route.PersonalRouteConfig
import com.renmelio.personal.fastread.doudou.module.personal.fragment.FeedbackListFragment

/** The user's feedback with the replies. */
@Route(path = PersonalRouteConfig.PERSONAL_MY_FEED_BACK)
class MyFeedbackActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("我的反馈")
        showFragment(FeedbackListFragment(), "feedback_list")
    }
}
