/*
 * Shows a dialog announcing an opened red packet's amount, formatted from an integer count of
 * hundredths to two decimals. The static show builds it on a live Activity, sets the text and the
 * callback, and shows it. The confirm button runs CallBack.onSure before closing, while tapping
 * the root only closes.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.renmelio.earn.fastread.doudou.R;

import java.text.DecimalFormat;

public class RedPackageOpenDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;

    private TextView mMoney;

    private RedPackageOpenDialog.CallBack mCallBack;

    public interface CallBack {
        void onSure();
    }

    /**
     * Only this constructor records mActivity, which dismiss consults; the cast requires an
     * Activity context.
     */
    private RedPackageOpenDialog(@NonNull Context context) {
        super(context, R.style.redpackage_dialog_style);
        mActivity = (Activity) context;
        init();
    }

    public RedPackageOpenDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected RedPackageOpenDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public RedPackageOpenDialog setMoney(String money) {
        mMoney.setText(money);
        return this;
    }

    public RedPackageOpenDialog setCallBack(CallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    private void init() {
        setContentView(R.layout.dialog_redpackage_open);
        mMoney = (TextView) findViewById(R.id.dialog_money);
        findViewById(R.id.dialog_root).setOnClickListener(this);
        findViewById(R.id.dialog_sure).setOnClickListener(this);
    }

    /**
     * Returns null without creating anything when the activity is null or finishing.
     */
    public static RedPackageOpenDialog show(Activity activity, int money, RedPackageOpenDialog.CallBack callBack) {
        if (null == activity || activity.isFinishing()) {
            return null;
        }
        RedPackageOpenDialog dialog = new RedPackageOpenDialog(activity);
        // money is divided by 100 and printed with two decimals: 1234 gives "12.34", 5 gives
        // "0.05" and 0 gives "0.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        dialog.setMoney(decimalFormat.format(Double.parseDouble(String.valueOf(money)) / 100)).setCallBack(callBack).show();
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // A tap on the root closes without notifying the callback; only the confirm button reports
        // onSure.
        if (R.id.dialog_root == view.getId()) {
            dismiss();
        } else if (R.id.dialog_sure == view.getId()) {
            if (null != mCallBack) {
                mCallBack.onSure();
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Closes unless mActivity is known to be finishing, so a dialog built by the other
        // constructors, with mActivity null, still closes.
        if (null == mActivity || !mActivity.isFinishing()) {
            super.dismiss();
        }
    }
}
