package com.renmelio.personal.fastread.doudou.module.personal.activity

import io.reactivex.functions.Consumer
import com.renmelio.common.fastread.doudou.common.business.utils.bindDismiss
import com.renmelio.common.fastread.doudou.common.business.utils.dialog
import com.renmelio.common.fastread.doudou.common.business.utils.setText
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.decimalFormat
import com.renmelio.export_personal_center.event.WithdrawEvent
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.bean.WalletBean
import org.greenrobot.eventbus.EventBus

class SubmitWithdrawalConsumer(private val activity: WalletActivity, private val config: WalletBean.Config) : Consumer<BaseResult<Any?>> {

    override fun accept(result: BaseResult<Any?>) {
        activity.dismissLoading()
        // Called before anything else happens, so if it throws, no event is posted and nothing is
        // refreshed.
        result.data()
        // Other listeners are told about the withdrawal before this screen reloads its own data.
        EventBus.getDefault().post(WithdrawEvent())
        activity.initData()
        // Only "2" gets a short toast. Any other value, null included, shows the success dialog
        // with the amount.
        if (config.login_num == "2") {
            ToastUtil.showMessage("提现成功")
        } else {
            activity.dialog {
                setContentView(R.layout.dialog_withdraw_success)
                setText(R.id.dialog_content, "${config.rmb.decimalFormat()}元提现成功，将于7个工作日内审核。")
                bindDismiss(R.id.dialog_close, R.id.dialog_sure)
            }
        }
    }
}
