/*
 * Builds the whole screen in code, with no layout file: one centred TextView that holds the app
 * name resource and the version name from Utils.getVersionName.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.export_personal_center.route.PersonalRouteConfig
import com.renmelio.personal.fastread.doudou.R

/** 关于我们: the app's name and the installed version. */
@Route(path = PersonalRouteConfig.PERSONAL_ABOUT_US)
class AboutUsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("关于我们")
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            // The newline puts the app name on the first line and "版本 " plus the version name on
            // the second; context here is the TextView's own, inside apply.
            text = "${getString(R.string.app_name)}\n版本 ${Utils.getVersionName(context)}"
        })
    }
}
