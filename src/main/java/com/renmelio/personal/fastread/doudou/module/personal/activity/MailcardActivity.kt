/*
 * Sets the title and hosts a MailcardListFragment through BaseActivity's showFragment under the
 * tag "mailcard_list"; the list and its loading live in that fragment.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.export_personal_center.route.PersonalRouteConfig
import com.renmelio.personal.fastread.doudou.module.personal.fragment.MailcardListFragment

/** The users the user invited, under the user's invitation card. */
@Route(path = PersonalRouteConfig.PERSONAL_MAILCARD)
class MailcardActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("我的邀请")
        showFragment(MailcardListFragment(), "mailcard_list")
    }
}
