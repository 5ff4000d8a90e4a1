/*
 * Runs a phone-binding screen: the user requests a validation code, waits out a resend countdown,
 * then submits the phone and code to bind them to the account. Both requests go through
 * PersonCenterService with asyncRequest(), and each shows loading first and dismisses it in both
 * its success and error branches. A shared TextWatcher keeps the bind button enabled only while
 * checkCode() passes. A bind failure with one specific error code opens a dialog chain that calls
 * bind() again with another isChange value. Success saves the user, posts EventBus events and
 * closes the screen.
 */
package com.renmelio.personal.fastread.doudou.module.login.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.export_personal_center.bean.UserBean
import com.renmelio.export_personal_center.event.LoginEvent
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.login.event.BindInfo
import com.renmelio.personal.fastread.doudou.module.login.event.GiveEggEvent
import com.renmelio.personal.fastread.doudou.module.login.utils.fXTSDialog
import com.renmelio.personal.fastread.doudou.module.login.utils.jBTSDialog
import com.renmelio.personal.fastread.doudou.module.login.utils.tBSJDialog
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService
import com.renmelio.personal.fastread.doudou.module.personal.utils.UserInfoHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_login_bind_phone.*
import org.greenrobot.eventbus.EventBus
import sjj.alog.Log

@Route(path = "/personal/login_bind_phone")
class LoginBindPhoneActivity : BaseActivity() {
    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_bind_phone)
        setTitle("手机号绑定")
        // The watcher only runs on edits, so this sets the button state for the form before
        // anything is typed.
        user_login.isEnabled = false
        send_validation_code.setOnClickListener {
            val phone = input_phone.text.toString()
            // Only the length of 11 characters is checked before a code is requested.
            if (phone.length != 11) {
                ToastUtil.showStaticMessage("输入的手机号码格式不正确")
                return@setOnClickListener
            }

            // Disabled before the request so repeated taps cannot send again. The error branch
            // turns it back on, while after a success it stays off until the countdown reaches 0.
            send_validation_code.isEnabled = false

            showLoading("")
            RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
                .getValidateCode(mapOf("phone" to phone))
                .compose(asyncRequest())
                .subscribe(Consumer<BaseResult<String>>{
                    dismissLoading()
                    it.data()
                    ToastUtil.showMessage("验证码获取成功")
                    startCountDown()
                },Consumer<Throwable>{
                    send_validation_code.isEnabled = true
                    dismissLoading()
                    Log.e("error $it", it)
                    ToastUtil.showMessage(it.message("网络不给力,请检查网络!"))
                })
        }
        // One watcher serves both fields, so editing either one re-evaluates checkCode() against
        // the current text of both.
        val watcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                user_login.isEnabled = checkCode()
            }

            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        }

        input_phone.addTextChangedListener(watcher)
        input_validation_code.addTextChangedListener(watcher)

        user_login.setOnClickListener {
            val phone = input_phone.text.toString().trim()
            val code = input_validation_code.text.toString().trim()
            if (TextUtils.isEmpty(phone) || phone.length != 11) {
                ToastUtil.showMessage("输入的手机号码格式不正确")
                return@setOnClickListener
            }
            if (!checkCode()) {
                ToastUtil.showMessage("输入的验证码格式不正确")
                return@setOnClickListener
            }
            // "0" is passed on the first attempt. The dialog callbacks in bind() retry with "2" or
            // "1".
            bind(phone, code, "0")


        }
    }

    /**
     * On success, saves the returned UserBean and posts BindInfo with that user as ext and type
     * "2". It posts LoginEvent only when isChange is "1" and GiveEggEvent when is_first_bind is
     * "1", then finishes the activity.
     */
    @SuppressLint("CheckResult")
    private fun bind(phone: String, code: String, isChange: String) {
        showLoading("")
        RetrofitHelper.getInstance()
            .createService(PersonCenterService::class.java)
            .bindPhone(phone, code, isChange, "1")
            .compose(asyncRequest())
            .subscribe(Consumer<BaseResult<UserBean>> {
                dismissLoading()
                val userInfo = it.data()
                UserInfoHelper.save(userInfo)
                EventBus.getDefault().post(BindInfo(true) .apply {
                    ext = userInfo
                    type = "2"
                })
                if (isChange == "1") {
                    EventBus.getDefault().post(LoginEvent())
                }
                if (TextUtils.equals("1", userInfo.is_first_bind)) {
                    EventBus.getDefault().post(GiveEggEvent())
                }
                ToastUtil.showMessage("绑定成功")
                finish()
            },Consumer<Throwable> {
                dismissLoading()
                Log.e("手机号绑定失败")
                // Only an InvalidDataException with code 66666 gets the dialog chain, and its
                // message is passed along, or empty if null. The first callback leads through
                // jBTSDialog to a retry with "2", and the second through tBSJDialog to a retry
                // with "1". Both retries reuse the same phone and code.
                if (it is InvalidDataException && it.code == 66666) {
                    fXTSDialog(getActivity(), "手机号", it.message ?: "", { _, _ ->
                        jBTSDialog(getActivity(), "手机号", it.message ?: "") { _, _ ->
                            bind(phone, code, "2")
                        }
                    }, { _, _ ->

                        tBSJDialog(getActivity()) { _, _ ->
                            bind(phone, code, "1")
                        }

                    })
                } else {
                    // Any other failure is shown as a toast.
                    ToastUtil.showMessage(it)
                }

            })

    }


    /**
     * True only when the trimmed code is 4 to 6 digits and the trimmed phone is 11 characters. For
     * example, code "12345" with an 11-character phone passes, while "123" or "12a45" fails.
     */
    private fun checkCode(): Boolean {
        val code = input_validation_code.text.toString().trim()
        if (code.matches(Regex("^\\d{4,6}$"))) {
            val phone = input_phone.text.toString().trim()
            if (phone.length == 11) {
                return true
            }
        }
        return false
    }

    @SuppressLint("CheckResult")
    private fun startCountDown() {
        // Emits 1 to 61 once a second, starting at once, so the label shows 59 first and reaches 0
        // after 59 seconds. The last tick gives -1, which also falls into the reset branch.
        // takeUntil ends the ticking once lifecycleSubject emits.
        Observable.intervalRange(1, 61, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil(lifecycleSubject)
            .subscribe(Consumer<Long> {
                updateCountDownView(60 - it!!)
            })

    }

    private fun updateCountDownView(seconds: Long) {
        // Zero or below ends the countdown. Tick 60 gives 0 here, so the button is re-enabled and
        // its label restored. The final tick gives -1 and repeats the same reset.
        if (seconds <= 0) {
            send_validation_code.isEnabled = true
            send_validation_code.text = "获取验证码"
        } else {
            send_validation_code.text = "重新获取(${seconds}s)"

        }
    }


}
