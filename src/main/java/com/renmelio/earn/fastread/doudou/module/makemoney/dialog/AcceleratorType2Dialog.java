/*
 * A dialog that shows one of five accelerator states and, when its confirm button is pressed,
 * carries out the action tied to the current state. The constructor inflates the layout, wires the
 * close and confirm buttons and hands the starting status to refreshByStatus. refreshByStatus sets
 * the text, image and button background, and for the continue status starts a three-second
 * countdown run by a main-looper handler. Once that countdown reaches zero, confirm fetches an ad;
 * when the ad loads, the dialog calls the accelerator service and redraws itself from the returned
 * status or the error code. Other statuses navigate by route, post an AccelerateEvent or just
 * close the dialog.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.export.util.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.AcceleratorBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.event.AccelerateEvent;
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.HenneryService;
import com.renmelio.export_module_home.interfaces.HomeRouteConfig;
import com.renmelio.export_module_make_money.routeconfig.MakeMoneyRouteConfig;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public final class AcceleratorType2Dialog extends Dialog {
    /**
     * The single shared instance of the nested Companion class; its private constructor means this
     * field is the only way to reach show.
     */
    public static final Companion Companion = new Companion();
    private final BaseActivity activity;
    private final MobclickStaticsBaseParams mobclickStaticsBaseParams;
    /**
     * Seconds left before the continue status accepts another confirm. refreshByStatus sets it to
     * 3, the handler lowers it by one per tick, and doSureAction only proceeds when it is 0.
     */
    private int mMaxSeconds;
    /**
     * One of the AcceleratorBean status constants. It chooses both the layout set by
     * refreshByStatus and the branch taken by doSureAction; any other value leaves the layout as
     * inflated, and confirm then does nothing.
     */
    private int mStatus;
    /**
     * Runs on the main looper, so its ticks can touch the dialog's views directly.
     */
    private Handler mHandler;

    public AcceleratorType2Dialog(BaseActivity activity, int mStatus, MobclickStaticsBaseParams mobclickStaticsBaseParams) {
        super(activity, R.style.dialog_style1);
        this.activity = activity;
        this.mobclickStaticsBaseParams = mobclickStaticsBaseParams;
        // Counts the accelerate cooldown down once per second and updates the button
        this.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Decrements before reading. Trace from 3: ticks at 1s, 2s and 3s leave 2, 1 and 0, so
            // the red number reads 2 and then 1, and the third tick switches the button to its
            // enabled background.
            AcceleratorType2Dialog.this.setMMaxSeconds(AcceleratorType2Dialog.this.getMMaxSeconds() - 1);
            int mMaxSeconds = AcceleratorType2Dialog.this.getMMaxSeconds();
            if (mMaxSeconds == 0) {
            LogUtil.Companion.logd("accelerator", "zero maxSeconds:" + AcceleratorType2Dialog.this.getMMaxSeconds());
            ((SuperTextView) AcceleratorType2Dialog.this.findViewById(R.id.sure)).setText("\u7ee7\u7eed\u52a0\u901f");
            ((TextView) AcceleratorType2Dialog.this.findViewById(R.id.desc)).setText("\u8fd8\u6709\u52a0\u901f\u5361\uff0c\u644a\u4e3b\u8fd8\u80fd\u7ee7\u7eed\u5406\u559d\uff01");
            ((ImageView) AcceleratorType2Dialog.this.findViewById(R.id.chicken_status)).setImageResource(R.mipmap.ic_accelerate_1);
            ((SuperTextView) AcceleratorType2Dialog.this.findViewById(R.id.sure)).setBackgroundResource(R.mipmap.ic_accelerate_sure_bg);
            // No new message is queued on this path, so clearing the queue ends the countdown
            // until refreshByStatus starts another.
            removeCallbacksAndMessages(null);
        } else {
            ((SuperTextView) AcceleratorType2Dialog.this.findViewById(R.id.sure)).setText(Html.fromHtml("\u7ee7\u7eed\u52a0\u901f<font color='#FF0000'> " + mMaxSeconds + " </font>s"));
            ((TextView) AcceleratorType2Dialog.this.findViewById(R.id.desc)).setText("\u8fd8\u6709\u52a0\u901f\u5361\uff0c\u644a\u4e3b\u8fd8\u80fd\u7ee7\u7eed\u5406\u559d\uff01");
            ((ImageView) AcceleratorType2Dialog.this.findViewById(R.id.chicken_status)).setImageResource(R.mipmap.ic_accelerate_1);
            ((SuperTextView) AcceleratorType2Dialog.this.findViewById(R.id.sure)).setBackgroundResource(R.mipmap.ic_accelerate_disable_bg);
            LogUtil.Companion.logd("accelerator", "handleMsg maxSeconds:" + AcceleratorType2Dialog.this.getMMaxSeconds());
            // Re-posting itself is what keeps the countdown going; each tick schedules exactly one
            // successor.
            sendEmptyMessageDelayed(0, 1000L);
        }
        }
        };
        // Also set again by refreshByStatus below, so the two assignments always agree.
        this.mStatus = mStatus;
        // Must come before any findViewById call here or in refreshByStatus, since those look up
        // views from this layout.
        setContentView(R.layout.dialog_accelerator_alert_type2_layout);
        ((ImageView) findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AcceleratorType2Dialog.this.dismiss();
            }
        });
        // Runs before the confirm listener is attached, so the first countdown tick is already
        // scheduled when the dialog becomes clickable.
        refreshByStatus(this.mStatus);
        ((SuperTextView) findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AcceleratorType2Dialog.this.doSureAction();
            }
        });
    }

    public final BaseActivity getActivity() {
        return this.activity;
    }

    public final int getMMaxSeconds() {
        return this.mMaxSeconds;
    }

    public final void setMMaxSeconds(int mMaxSeconds) {
        this.mMaxSeconds = mMaxSeconds;
    }

    public final int getMStatus() {
        return this.mStatus;
    }

    public final void setMStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * Redraws the dialog for a status and records it, which also changes what confirm will do.
     * Only the continue case resets mMaxSeconds and touches the handler.
     */
    final void refreshByStatus(int mStatus) {
        this.mStatus = mStatus;
        switch (mStatus) {
            case AcceleratorBean.STATUS_ACCELERATOR_CONTINUE:
                this.mMaxSeconds = 3;
                LogUtil.Companion.logd("accelerator", "refresh maxSeconds:" + this.mMaxSeconds);
                // Drops queued ticks so that a repeat refresh into the continue status does not
                // run two countdowns at once. Two countdowns would each decrement mMaxSeconds and
                // cut the three seconds short.
                this.mHandler.removeCallbacksAndMessages(null);
                ((TextView) findViewById(R.id.desc)).setText("\u8fd8\u6709\u52a0\u901f\u5361\uff0c\u644a\u4e3b\u8fd8\u80fd\u7ee7\u7eed\u5406\u559d\uff01");
                ((ImageView) findViewById(R.id.chicken_status)).setImageResource(R.mipmap.ic_accelerate_1);
                ((SuperTextView) findViewById(R.id.sure)).setBackgroundResource(R.mipmap.ic_accelerate_disable_bg);
                ((SuperTextView) findViewById(R.id.sure)).setText(Html.fromHtml("\u7ee7\u7eed\u52a0\u901f<font color='#FF0000'> " + this.mMaxSeconds + " </font>s"));
                // The first tick arrives one second after the refresh, while the button already
                // shows 3 and the disabled background.
                this.mHandler.sendEmptyMessageDelayed(0, 1000L);
                return;
            case AcceleratorBean.STATUS_ACCELERATOR_UPPER_LIMIT:
                ((SuperTextView) findViewById(R.id.sure)).setText("\u597d\u7684");
                ((TextView) findViewById(R.id.desc)).setText("\u4eca\u65e5\u52a0\u901f\u5df2\u8fbe\u4e0a\u9650\uff0c\u660e\u5929\u518d\u6765\u52a0\u901f\u5427");
                ((ImageView) findViewById(R.id.chicken_status)).setImageResource(R.mipmap.ic_accelerate_6);
                ((SuperTextView) findViewById(R.id.sure)).setBackgroundResource(R.mipmap.ic_accelerate_sure_bg);
                return;
            case AcceleratorBean.STATUS_ACCELERATOR_EMPTY:
                ((SuperTextView) findViewById(R.id.sure)).setText("\u83b7\u5f97\u52a0\u901f");
                ((TextView) findViewById(R.id.desc)).setText("\u6ca1\u6709\u52a0\u901f\u5361\u4e86\uff0c\u644a\u4e3b\u5406\u559d\u4e0d\u52a8\u4e86");
                ((ImageView) findViewById(R.id.chicken_status)).setImageResource(R.mipmap.ic_accelerate_2);
                ((SuperTextView) findViewById(R.id.sure)).setBackgroundResource(R.mipmap.ic_accelerate_sure_bg);
                return;
            case AcceleratorBean.STATUS_ACCELERATOR_FEED:
                ((SuperTextView) findViewById(R.id.sure)).setText("\u4e00\u952e\u6446\u644a");
                ((TextView) findViewById(R.id.desc)).setText("\u53c8\u5356\u5149\u6240\u6709\u8d27\u54c1\u4e86\uff0c\u8d76\u7d27\u4e0a\u8d27\u5427~");
                ((ImageView) findViewById(R.id.chicken_status)).setImageResource(R.mipmap.ic_accelerate_4);
                ((SuperTextView) findViewById(R.id.sure)).setBackgroundResource(R.mipmap.ic_accelerate_sure_bg);
                return;
            case AcceleratorBean.STATUS_ACCELERATOR_RECEIVE_FEED:
                ((SuperTextView) findViewById(R.id.sure)).setText("\u53bb\u8fdb\u8d27");
                ((TextView) findViewById(R.id.desc)).setText("\u53c8\u6ca1\u6709\u8d27\u54c1\u4e86\uff0c\u8d76\u7d27\u8fdb\u70b9\u8d27\u5427~");
                ((ImageView) findViewById(R.id.chicken_status)).setImageResource(R.mipmap.ic_accelerate_3);
                ((SuperTextView) findViewById(R.id.sure)).setBackgroundResource(R.mipmap.ic_accelerate_sure_bg);
                return;
            // Unknown statuses leave the views exactly as they are.
            default:
                return;
        }
    }

    /**
     * Dispatches on mStatus. Only the continue status can leave the dialog open; the route, event
     * and limit branches each dismiss it.
     */
    private final void doSureAction() {
        if (this.mStatus == AcceleratorBean.STATUS_ACCELERATOR_CONTINUE) {
            LogUtil.Companion.logd("accelerator", "maxSeconds:" + this.mMaxSeconds);
            // While the cooldown is still running, a press only shows a toast, and no ad or
            // request is made.
            if (this.mMaxSeconds != 0) {
                ToastUtil.showMessage("\u52a0\u901f\u51b7\u5374\u4e2d");
            } else {
                MobclickUtils.Companion.mobclickLoginEvent("UM_Event_ModularClick", "UM_Key_ButtonName", "speed", "UM_Key_SourcePage", "success_speed_tc");
                processAccelerator();
            }
        } else if (this.mStatus == AcceleratorBean.STATUS_ACCELERATOR_RECEIVE_FEED) {
            // Opens the home route with tab_index set to "1" before closing the dialog.
            ARouterUtils.toActivity(HomeRouteConfig.HOME_PAGE, "tab_index", "1");
            dismiss();
            MobclickUtils.Companion.mobclickLoginEvent("UM_Event_ModularClick", "UM_Key_ButtonName", "get_sale", "UM_Key_SourcePage", "success_speed_tc");
        } else if (this.mStatus == AcceleratorBean.STATUS_ACCELERATOR_FEED) {
            // Whatever subscribes to AccelerateEvent handles the code 4; this dialog only posts it
            // and closes.
            EventBus.getDefault().post(new AccelerateEvent(4));
            dismiss();
            MobclickUtils.Companion.mobclickLoginEvent("UM_Event_Sale", "UM_Key_SourcePage", "success_speed_tc", "UM_Key_Sale", "60");
            MobclickUtils.Companion.mobclickLoginEvent("UM_Event_ModularClick", "UM_Key_ButtonName", "sale", "UM_Key_SourcePage", "success_speed_tc");
        } else if (this.mStatus == AcceleratorBean.STATUS_ACCELERATOR_UPPER_LIMIT) {
            dismiss();
        } else if (this.mStatus == AcceleratorBean.STATUS_ACCELERATOR_EMPTY) {
            // Forwards the caller's analytics source parameters to the lottery route so they
            // travel with the navigation.
            ARouterUtils.toActivity(MakeMoneyRouteConfig.MAKE_MONEY_LOTTERY, this.mobclickStaticsBaseParams.getCurrentParamsToSourceMap());
            dismiss();
            MobclickUtils.Companion.mobclickLoginEvent("UM_Event_ModularClick", "UM_Key_ButtonName", "get_speed", "UM_Key_SourcePage", "success_speed_tc");
        }
    }

    /**
     * Shows a loading indicator, then asks AdUtils for an ad. The accelerator request is sent only
     * from onAdLoadSucceeded, so a failed ad load never reaches the service.
     */
    private final void processAccelerator() {
        this.activity.showLoading("");
        BaseAdListener adListener = new BaseAdListener() {
            @Override
            public void onADClosed() {
            // Only clears the loading indicator; closing the ad does not change the dialog's
            // status.
            AcceleratorType2Dialog.this.getActivity().dismissLoading();
        }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onBackAd(Object ad, ADConfigBean adConfigBean) {
            }

            @Override
            public void onAdLoadSucceeded(View view) {
                ADConfigBean adConfigBean = null;
                AcceleratorType2Dialog.this.getActivity().dismissLoading();
                LogUtil.Companion.logd("accelerator", "dialog onAdLoadSucceeded");
                // The ad view's tag is read as an ADConfigBean. A null view or a missing tag skips
                // the ad analytics event but still sends the accelerator request.
                if (view != null) {
                    adConfigBean = (ADConfigBean) view.getTag();
                }
                if (adConfigBean != null) {
                    MobclickUtils.Companion.mobclickLoginEvent("UM_Event_SurfAdsClick", "UM_Key_WelfareType", "speed_ad", "UM_Key_MediaChannel", adConfigBean.adTypeName, "UM_key_ADID", adConfigBean.ad_position_id);
                }
                // The activity's asyncRequest transformer is applied before subscribing, and the
                // results come back through the BaseObserver callbacks below.
                RetrofitHelper.getInstance().createService(HenneryService.class).userAccelerator().compose(AcceleratorType2Dialog.this.getActivity().asyncRequest()).subscribe(new BaseObserver<AcceleratorBean>() {
                    @Override
                    public void onResponse(BaseResult<AcceleratorBean> baseResult, AcceleratorBean acceleratorBean, Disposable disposable) {
                        LogUtil.Companion.logd("accelerator", String.valueOf(acceleratorBean));
                        BaseActivity activity = AcceleratorType2Dialog.this.getActivity();
                        if (activity != null) {
                            activity.dismissLoading();
                        }
                        // Posted on every successful response, even when the body is null, so
                        // listeners hear about the attempt either way.
                        EventBus.getDefault().post(new AccelerateEvent(86819));
                        if (acceleratorBean == null) {
                            return;
                        }
                        // Redraws from the server status; if it is continue again, refreshByStatus
                        // restarts the three-second cooldown.
                        AcceleratorType2Dialog.this.refreshByStatus(acceleratorBean.zhuangtai);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // The base observer handles the error first; the switch below only adjusts
                        // this dialog.
                        super.onError(code, desc);
                        BaseActivity activity = AcceleratorType2Dialog.this.getActivity();
                        if (activity != null) {
                            activity.dismissLoading();
                        }
                        LogUtil.Companion.logd("accelerator", "code:" + code + " desc:" + desc);
                        // 30001 switches the dialog to the empty status and 30002 to the
                        // upper-limit status. 10404 and any other code leave the dialog in the
                        // continue status with its cooldown at zero.
                        switch (code) {
                            case 10404:
                                return;
                            case 30001:
                                AcceleratorType2Dialog.this.refreshByStatus(AcceleratorBean.STATUS_ACCELERATOR_EMPTY);
                                return;
                            case 30002:
                                AcceleratorType2Dialog.this.refreshByStatus(AcceleratorBean.STATUS_ACCELERATOR_UPPER_LIMIT);
                                return;
                            default:
                                return;
                        }
                    }
                });
            }

            @Override
            public void onAdLoadFailed() {
                AcceleratorType2Dialog.this.getActivity().dismissLoading();
                // Passes this same listener along, so any callbacks the failure dialog later
                // delivers run the same code paths as a direct load.
                AdUtils.Companion.showVideoLoadFailureDialog(AcceleratorType2Dialog.this.getActivity(), 61, "\u70b9\u51fb\u67e5\u770b\u5e7f\u544a\u6216\u8005\u7b49\u5f8530\u79d2\u5373\u53ef\u5b8c\u6210\u52a0\u901f", this);
            }
        };
        // The number 61 here matches the one passed to the failure dialog above.
        AdUtils.Companion.fetchAdUtil(this.activity, null, null, 61, 4, 0, adListener);
    }

    @Override
    public void dismiss() {
        this.mHandler.removeCallbacksAndMessages(null);
        if (this.activity != null && !this.activity.isFinishing()) {
            super.dismiss();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds the dialog with the given status, logs a page-view event, sets the window type,
         * shows the dialog and returns it to the caller.
         */
        public final AcceleratorType2Dialog show(BaseActivity activity, int status, MobclickStaticsBaseParams mobclickStaticsBaseParams) {
            AcceleratorType2Dialog acceleratorType2Dialog = new AcceleratorType2Dialog(activity, status, mobclickStaticsBaseParams);
            MobclickUtils.Companion.mobclickLoginEvent("UM_Event_PageViewClick", "UM_Key_PageName", "success_speed_tc", "UM_Key_SourcePage", "sale_ym");
            // The window type is set before show so that it is in place when the window is added.
            acceleratorType2Dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            acceleratorType2Dialog.show();
            return acceleratorType2Dialog;
        }
    }
}
