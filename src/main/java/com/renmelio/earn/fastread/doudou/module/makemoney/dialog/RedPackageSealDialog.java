/*
 * Shows a sealed red packet dialog whose one clickable view reports the tap through
 * Callback.onSure and then closes. The static show creates it only for a live Activity, attaches
 * the callback and shows it.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renmelio.earn.fastread.doudou.R;

public class RedPackageSealDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;

    public interface Callback {
        void onSure();
    }

    private Callback mCallback;

    /**
     * Only this constructor sets mActivity, which dismiss consults.
     */
    private RedPackageSealDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        mActivity = (Activity) context;
        init();
    }

    public RedPackageSealDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected RedPackageSealDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public RedPackageSealDialog setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    private void init() {
        setContentView(R.layout.dialog_redpackage_seal);
        findViewById(R.id.dialog_redpackage).setOnClickListener(this);
    }

    /**
     * Returns null when activity is null or finishing, so callers must handle a missing dialog.
     */
    public static RedPackageSealDialog show(Activity activity, Callback callback) {
        if (null == activity || activity.isFinishing()) {
            return null;
        }
        RedPackageSealDialog dialog = new RedPackageSealDialog(activity);
        dialog.setCallback(callback);
        dialog.show();
        return dialog;
    }

    /**
     * The callback runs before dismiss, so it executes while the dialog is still showing; with a
     * null callback the tap just closes.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.dialog_redpackage == id) {
            if (null != mCallback) {
                mCallback.onSure();
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (null == mActivity || !mActivity.isFinishing()) {
            super.dismiss();
        }
    }
}
