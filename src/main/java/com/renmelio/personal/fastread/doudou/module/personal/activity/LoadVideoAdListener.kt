/*
 * Reacts to loading the reward video shown before a withdrawal. On success it runs the given
 * callback inside the activity's launchUi scope. On failure it clears the loading state and shows
 * the video-failure dialog for the withdraw reward position, passing itself along as the listener.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.view.View
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.AbstractAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.export.util.AdUtils
import com.renmelio.common.fastread.doudou.common.coroutine.launchUi

class LoadVideoAdListener(private val activity: WalletActivity, private val success: () -> Unit) : AbstractAdListener() {

    override fun onAdLoadSucceeded(view: View?) {
        activity.launchUi {
            success()
        }
    }

    override fun onAdLoadFailed() {
        activity.dismissLoading()
        // Passing this listener on lets the failure dialog report back through the same success
        // and failure handlers.
        AdUtils.showVideoLoadFailureDialog(activity.activity, ADConfigBean.POSITION_REWARD_VIDEO_FOR_WITHDRAW, "点击查看广告或者等待30秒即可提现", this)
    }
}
