/*
 * Shows daily sign-in reward cells and sends the sign-in request when the one eligible cell is
 * tapped. convert styles each cell by its signin flag (0 means not yet claimed, 1 means claimed)
 * and asks isClickable whether the cell is the next one to claim. A tap calls
 * HenneryService.doSignIn through the activity's asyncRequest transformer, with a LoadingDialog
 * shown for the duration of the request. On success the adapter posts a SignInEvent on EventBus.
 * Until setSignInfo supplies a non-null SignInfo, isClickable returns false for every cell, so
 * nothing is claimable.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.CircleImageView;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.HenneryService;
import com.renmelio.export_module_make_money.bean.SignInBeanNew;
import com.renmelio.export_module_make_money.bean.SignInfo;
import com.renmelio.export_module_make_money.event.SignInEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 签到列表adapter
 */
public final class SignInListAdapter extends BaseQuickAdapter<SignInBeanNew> {

    /**
     * Held both to build the loading dialog and to supply the asyncRequest transformer for the
     * sign-in call.
     */
    private final BaseActivity context;
    /**
     * Same list handed to the base adapter; isClickable scans it on every bind and every tap.
     */
    private final List<SignInBeanNew> list;
    /**
     * Only is_today_sign is read; 0 lets the next unclaimed cell be tapped, any other value or
     * null blocks all cells.
     */
    private SignInfo signInfo;
    /**
     * Created lazily by showLoading and reused for every later request.
     */
    private LoadingDialog loadingDialog;

    public final BaseActivity getContext() {
        return this.context;
    }

    public final List<SignInBeanNew> getList() {
        return this.list;
    }

    public final SignInfo getSignInfo() {
        return this.signInfo;
    }

    public final void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }

    public SignInListAdapter(BaseActivity context, List<SignInBeanNew> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_sign_in_layout;
    }

    public final LoadingDialog getLoadingDialog() {
        return this.loadingDialog;
    }

    public final void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    /**
     * The message is applied only when the dialog is first created; later calls reuse that dialog
     * with its original text and only update cancelability.
     */
    public final void showLoading(boolean isCancelable, String msg) {
        if (this.loadingDialog == null) {
            this.loadingDialog = this.context != null ? new LoadingDialog(this.context, msg) : null;
            this.loadingDialog.setCancelable(isCancelable);
        }

        // Skipping show when already visible keeps repeated calls from stacking the same dialog.
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.setCancelable(isCancelable);
            this.loadingDialog.show();
        }

    }

    /**
     * Does nothing if no dialog was ever created or it is already hidden, so error and success
     * paths can both call it.
     */
    public final void dismissLoading() {
        if (this.loadingDialog != null) {
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        }

    }

    /**
     * An item is clickable only if it is the first not yet signed-in day and today has not been signed yet.
     */
    final boolean isClickable(SignInBeanNew sibn) {
        SignInBeanNew noSignIn = null;
        int index = 0;

        // Stops at the first entry in list order with signin 0, e.g. flags [1, 1, 0, 0] pick index
        // 2; if every entry is claimed, noSignIn stays null.
        for (int lastIndex = this.list.size() - 1; index <= lastIndex; ++index) {
            if (this.list.get(index).signin == 0) {
                noSignIn = this.list.get(index);
                break;
            }
        }

        // Cells are matched by week value rather than by object identity, so a rebuilt bean with
        // the same week still matches.
        Integer week = sibn != null ? (Integer) sibn.week : null;
        Integer noSignInWeek = noSignIn != null ? (Integer) noSignIn.week : null;
        // Example: first unclaimed week is 3; a cell with week 3 passes, then is_today_sign 0
        // yields true while 1 yields false. A null sibn matches only when no unclaimed entry
        // exists.
        if (week == null ? noSignInWeek == null : week.equals(noSignInWeek)) {
            if (this.signInfo != null && this.signInfo.is_today_sign == 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void convert(BaseViewHolder holder, final SignInBeanNew sibn, int position) {
        // Views are looked up on each bind; every later use is null-guarded, so a missing view or
        // holder just skips that styling.
        CircleImageView cover = holder != null ? (CircleImageView) holder.getView(R.id.cover) : null;
        TextView title = holder != null ? (TextView) holder.getView(R.id.title) : null;
        View space = holder != null ? holder.getView(R.id.space) : null;
        TextView feedNum = holder != null ? (TextView) holder.getView(R.id.feed_num) : null;
        TextView receiving = holder != null ? (TextView) holder.getView(R.id.receiving) : null;
        // Holders are recycled, so the border is cleared first; otherwise an old highlight could
        // stay on a reused cell.
        if (cover != null) {
            cover.setBorderColor(0);
        }

        if (sibn != null && sibn.signin == 0) {
            if (title != null) {
                title.setText(sibn.week_str);
            }

            if (title != null) {
                title.setTextColor(Color.parseColor("#666666"));
            }

            if (feedNum != null) {
                feedNum.setText("+" + sibn.gift_num);
            }

            if (feedNum != null) {
                feedNum.setTextColor(Color.parseColor("#9F684B"));
            }

            // Weeks above 7 use a separate background image instead of the plain unclaimed one.
            if (sibn.week > 7) {
                if (cover != null) {
                    cover.setImageResource(R.mipmap.ic_sign_in_7plus_bg);
                }
            } else if (cover != null) {
                cover.setImageResource(R.mipmap.ic_sign_in_unreceived);
            }

            if (cover != null) {
                cover.setBorderColor(0);
            }

            // Only the cell that passes isClickable shows the receiving label and an orange
            // border; every other unclaimed cell hides the label.
            if (this.isClickable(sibn)) {
                if (receiving != null) {
                    receiving.setVisibility(View.VISIBLE);
                }

                if (cover != null) {
                    cover.setBorderColor(Color.parseColor("#FFA021"));
                }
            } else if (receiving != null) {
                receiving.setVisibility(View.GONE);
            }
        } else if (sibn != null && sibn.signin == 1) {
            if (cover != null) {
                cover.setBorderColor(0);
            }

            if (cover != null) {
                cover.setImageResource(R.mipmap.ic_sign_in_received);
            }

            if (title != null) {
                title.setText("已领取");
            }

            if (title != null) {
                title.setTextColor(Color.parseColor("#999999"));
            }

            if (feedNum != null) {
                feedNum.setText("+" + sibn.gift_num);
            }

            if (feedNum != null) {
                feedNum.setTextColor(Color.parseColor("#BEBEBE"));
            }

            if (receiving != null) {
                receiving.setVisibility(View.GONE);
            }

            // Set after the generic received image, so for weeks above 7 this image overrides it.
            if (sibn.week > 7) {
                if (cover != null) {
                    cover.setImageResource(R.mipmap.ic_sign_in_7plus_received_bg);
                }
            }
        }

        // Position is zero-based, so positions 4, 9, 14 and so on hide the spacer; the last cell
        // of each group of five gets no trailing space.
        if ((position + 1) % 5 == 0) {
            if (space != null) {
                space.setVisibility(View.GONE);
            }
        } else if (space != null) {
            space.setVisibility(View.VISIBLE);
        }

        View convertView = holder != null ? holder.getConvertView() : null;
        if (convertView != null) {
            // The listener is replaced on every bind, so it always captures the bean currently
            // shown in this recycled view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Claimed cells ignore taps entirely.
                    if (sibn != null && sibn.signin == 1) {
                        return;
                    }

                    // Eligibility is checked again at tap time because signInfo or the list may
                    // have changed since the cell was bound.
                    if (SignInListAdapter.this.isClickable(sibn)) {
                        // Made non-cancelable so the user cannot dismiss it while the request is
                        // in flight.
                        SignInListAdapter.this.showLoading(false, "");
                        Observable<BaseResult<SignInBeanNew>> signInCall = RetrofitHelper.getInstance().createService(HenneryService.class).doSignIn();
                        BaseActivity activity = SignInListAdapter.this.getContext();
                        signInCall.compose(activity != null ? activity.asyncRequest() : null).subscribe(new BaseObserver<SignInBeanNew>() {
                            @Override
                            public void onError(int code, String error) {
                                // The loading dialog is closed before the failure toast so the
                                // message is visible.
                                super.onError(code, error);
                                SignInListAdapter.this.dismissLoading();
                                ToastUtil.showMessage("签到失败");
                            }

                            @Override
                            public void onResponse(BaseResult<SignInBeanNew> baseResult, SignInBeanNew data, Disposable d) {
                                SignInListAdapter.this.dismissLoading();
                                // Records an analytics event; with continuity_sign_day 3 the days
                                // value becomes "3天", and a null data yields the text "null".
                                MobclickUtils.Companion.mobclickLoginEvent("UM_Event_DailyBonus",
                                        "UM_Key_Days", String.valueOf(data != null ? data.continuity_sign_day : null) + '天',
                                        "UM_Key_GainGoods", String.valueOf(data != null ? data.gift_num : null));
                                // The adapter does not update signInfo or list here, so the
                                // displayed state only changes if new data is supplied after this
                                // event.
                                EventBus.getDefault().post(new SignInEvent());
                                if (SignInListAdapter.this.getContext() != null && !SignInListAdapter.this.getContext().isFinishing()) {
                                    return;
                                }
                            }
                        });
                    }
                }
            });
        }

    }
}
