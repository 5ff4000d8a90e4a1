/*
 * Runs WeChat authorization for three account actions: binding for withdrawal, unbinding, and
 * deleting the user. A static entry point ignores rapid repeat taps, creates a WxLogin that
 * registers itself on the default EventBus, and sends a SendAuth request through the WeChat SDK.
 * The result comes back as a WxInfoEvent, whose handler dismisses the loading dialog, unregisters
 * the instance and branches on the stored type. Each branch then calls the server and reports back
 * by posting BindInfo, GiveEggEvent or LogoutEvent and by showing a toast.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import io.reactivex.functions.Consumer;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import kotlin.Unit;

import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.export_personal_center.bean.UserBean;
import com.renmelio.export_personal_center.params.UserInfoRequestParams;
import com.renmelio.personal.fastread.doudou.module.login.event.BindInfo;
import com.renmelio.personal.fastread.doudou.module.login.event.GiveEggEvent;
import com.renmelio.personal.fastread.doudou.module.login.event.LogoutEvent;
import com.renmelio.personal.fastread.doudou.module.login.event.WxInfoEvent;
import com.renmelio.personal.fastread.doudou.module.login.utils.FXTSDialogKt;
import com.renmelio.personal.fastread.doudou.module.login.utils.JBTSDialogKt;
import com.renmelio.personal.fastread.doudou.module.login.utils.TBSJDialogKt;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;
import com.renmelio.personal.fastread.doudou.module.personal.utils.UserInfoHelper;
import com.renmelio.raisedog.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sjj.alog.Log;

public class WxLogin {
    /**
     * Values of type that pick the branch in handleWxInfoEvent; start sets one before
     * authorization begins.
     */
    private static final int BIND = 1;
    private static final int UNBIND = 3;
    private static final int DELETE_USER = 4;
    private int type = BIND;
    private BaseActivity activity;
    /**
     * Static, so the 500 ms tap window in start is shared by all three actions and all instances.
     */
    private static long sClickTime = 0L;
    /**
     * Created in startLogin and dismissed either when the auth event arrives or when WeChat is not
     * installed.
     */
    LoadingDialog mLoadingDialog;


    /**
     * Registering here lets handleWxInfoEvent receive the auth result; the handler unregisters the
     * instance again.
     */
    public WxLogin(BaseActivity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    private void startLogin() {
        mLoadingDialog = new LoadingDialog(activity, "正在加载中");
        mLoadingDialog.show();

        // The app id comes from WXEntryActivity; the package name is sent as the request state.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, WXEntryActivity.getAppId(activity));
        iwxapi.registerApp(WXEntryActivity.getAppId(activity));
        // Without the WeChat client no request is sent, so the dialog is dismissed here instead of
        // in the event handler.
        if (iwxapi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = activity.getPackageName();
            iwxapi.sendReq(req);
        } else {
            mLoadingDialog.dismiss();
            ToastUtil.showMessage(activity, "请安装微信客户端");
        }
    }



    /**
     * Priority 100 puts this handler ahead of lower-priority MAIN subscribers to WxInfoEvent. If
     * the event reports failure, the handler only dismisses the dialog and unregisters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void handleWxInfoEvent(WxInfoEvent event) {
        mLoadingDialog.dismiss();
        EventBus.getDefault().unregister(this);
        switch (type) {
            case BIND:
                Log.e("绑定账号");
                if (event.isSuccess()) {
                    // The first bind attempt always uses is_change "0"; "1" and "2" are sent only
                    // on retry from the error dialogs.
                    bind(event.getOpenId(),"0", event.getAccessToken());
                }
                break;

            case UNBIND:
                if (event.isSuccess()) {
                    unbind(event);
                }
                break;


            case DELETE_USER:
                if (event.isSuccess()) {
                    deleteUser(event);
                }
                break;
        }


    }
    /**
     * On success it saves the returned user, posts BindInfo(true) carrying that user with type
     * "1", and also posts GiveEggEvent when is_first_bind is "1".
     */
    @SuppressLint("CheckResult")
    private void bind(String open_id, String is_change, String access_token) {
        RetrofitHelper.getInstance().createService(ThirdService.class).bindWxWithdraw(open_id,"WEIXIN",
                is_change, access_token,"1")
                .compose(activity.asyncRequest())
                .subscribe(result -> {
                    UserBean body = result.data();
                    UserInfoHelper.save(body);
                    BindInfo bindInfo = new BindInfo(true);
                    bindInfo.ext = body;
                    bindInfo.type = "1";
                    EventBus.getDefault().post(bindInfo);
                    if (TextUtils.equals("1", body.is_first_bind)) {
                        EventBus.getDefault().post(new GiveEggEvent());
                    }
                    ToastUtil.showMessage("绑定成功");

                }, e -> {
                    // Error code 66666 opens a two-choice dialog instead of failing. The first
                    // choice leads to a second dialog that retries with is_change "2", and the
                    // second choice leads to a different dialog that retries with "1". A retry
                    // runs bind again, so a repeat of this code reopens the dialogs.
                    if (e instanceof InvalidDataException && ((InvalidDataException) e).getCode() == 66666){
                        FXTSDialogKt.fXTSDialog(activity, "微信", e.getMessage(), (view, dialog) -> {

                            JBTSDialogKt.jBTSDialog(activity, "微信", e.getMessage(), ((view1, dialog1) -> {
                                bind(open_id, "2",access_token);
                                return Unit.INSTANCE;
                            }));
                             
                            return Unit.INSTANCE;
                        }, (view, dialog) -> {
                            
                            TBSJDialogKt.tBSJDialog(activity, ((view1, dialog1) -> {
                                bind(open_id, "1", access_token);
                                return Unit.INSTANCE;
                            }));
                            return Unit.INSTANCE;
                        });
                    } else {
                        // Any other error is logged and shown as a toast, then BindInfo(false) is
                        // posted so listeners can react to the failure.
                        Log.e("微信绑定", e);
                        ToastUtil.showMessage(e.getMessage());
                        EventBus.getDefault().post(new BindInfo(false));
                    }

                });
    }

    /**
     * Reports through the two-argument BindInfo, with true on success and false on error, and with
     * type "1" only on success.
     */
    @SuppressLint("CheckResult")
    private void unbind(WxInfoEvent event) {
        RetrofitHelper.getInstance().createService(ThirdService.class).unbind(event.getOpenId(),"WEIXIN",event.getAccessToken())
                .compose(activity.asyncRequest())
                .subscribe(result -> {
                    // The data is discarded; any exception data() throws goes to the error
                    // callback instead of the success path.
                    result.data();
                    BindInfo bindInfo = new BindInfo(true,true);
                    bindInfo.type = "1";
                    EventBus.getDefault().post(bindInfo);
                    ToastUtil.showMessage("解绑成功");
                }, e -> {
                    Log.e("微信解绑", e);
                    ToastUtil.showMessage(e.getMessage());
                    EventBus.getDefault().post(new BindInfo(false,true));
                });
    }

    @SuppressLint("CheckResult")
    private void deleteUser(WxInfoEvent event) {
        PersonCenterService personCenterService = RetrofitHelper.getInstance().createService(PersonCenterService.class);

        // Chains two requests: after deleteUserWeChat succeeds, flatMap fetches user info with
        // user_id set to an empty string. The saved user and LogoutEvent() come only from that
        // second response, and a failure in either step posts LogoutEvent(false).
        personCenterService.deleteUserWeChat(event.getOpenId(),"WEIXIN").flatMap(result -> {
            result.data();
            UserInfoRequestParams userInfoRequestParams = new UserInfoRequestParams();
            userInfoRequestParams.setUser_id("");
            return personCenterService.getUserInfo(userInfoRequestParams);
        }).compose(activity.asyncRequest()).subscribe(new Consumer<BaseResult<UserBean>>() {
            @Override
            public void accept(BaseResult<UserBean> result) throws Exception {
                UserInfoHelper.save(result.data());
                EventBus.getDefault().post(new LogoutEvent());
            }

        }, e -> {
            Log.e("微信注销失败", e);
            ToastUtil.showMessage(e.getMessage());
            EventBus.getDefault().post(new LogoutEvent(false));

        });
    }

    public static void bindWithdraw(BaseActivity activity) {//绑定微信
        start(activity,BIND);
    }

    public static void unbind(BaseActivity activity) {
        start(activity,UNBIND);
    }

    public static void deleteUser(BaseActivity activity) {
        start(activity,DELETE_USER);
    }

    /**
     * Taps less than 500 ms after the last accepted one are dropped, and sClickTime moves only on
     * accepted taps. For example, taps at 1000, 1300 and 1600 ms run at 1000 and at 1600 (a 600 ms
     * gap), not at 1300. type is set before startLogin so the event handler sees the right action.
     */
    private static void start(BaseActivity activity, int type) {
        if (System.currentTimeMillis() - sClickTime < 500) {
            return;
        }
        sClickTime = System.currentTimeMillis();
        WxLogin login = new WxLogin(activity);
        login.type = type;
        login.startLogin();

    }
}
