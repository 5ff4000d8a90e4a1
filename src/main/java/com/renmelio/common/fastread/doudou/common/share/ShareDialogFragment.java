/*
 * Shows a full-width bottom sheet whose taps are matched against TARGETS. The matching index picks
 * the platform name and is passed to shareData, whose Observable runs on an IO thread and is
 * observed on the main thread. On success the ShareBean is tagged with the platform, gets its url
 * copied to title_url, is handed to ShareUtils.share, and the sheet closes. On failure the error
 * is toasted and the sheet stays open. The stored request is disposed in onDestroy.
 */
package com.renmelio.common.fastread.doudou.common.share;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function1;

/**
 * Bottom sheet of share targets. A tap on a target asks setShareData's function (with the
 * target's index: 0 WeChat, 1 Moments, 2 QQ, 3 QZone) for the share info and shares it there.
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * TARGETS and PLATFORMS are parallel arrays: index i of one matches index i of the other, and
     * i is what shareData receives; e.g. a tap on R.id.qq gives i = 2 and "QQ".
     */
    private static final int[] TARGETS = {R.id.wechat, R.id.wechat_circle, R.id.qq, R.id.qzone};
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "QZone"};

    private Function1<Integer, Observable<ShareBean>> shareData;
    /**
     * Holds only the latest request; a second tap overwrites it, so onDestroy disposes only that
     * one.
     */
    private Disposable request;

    public void setShareData(Function1<Integer, Observable<ShareBean>> shareData) {
        this.shareData = shareData;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_share_layout);
        // The cancel button shares this listener; it matches no target and reaches the plain
        // dismissal at the end of onClick.
        DisplayUtils.setOnClickListener(this, dialog, R.id.wechat, R.id.wechat_circle, R.id.qq, R.id.qzone, R.id.cancel);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.AnimBottom);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = DisplayUtils.getScreenWidth(getActivity());
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        }
        return dialog;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < TARGETS.length; i++) {
            // Without shareData, a target tap matches nothing here and the sheet just closes.
            if (view.getId() == TARGETS[i] && shareData != null) {
                String platform = PLATFORMS[i];
                request = shareData.invoke(i)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bean -> {
                            bean.platform = platform;
                            bean.title_url = bean.url;
                            ShareUtils.share(getActivity(), bean, this);
                            // The result can arrive after the activity has saved its state, when a
                            // plain dismiss would throw.
                            dismissAllowingStateLoss();
                        }, ToastUtil::showMessage);
                return;
            }
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        if (request != null) {
            request.dispose();
        }
        super.onDestroy();
    }
}
