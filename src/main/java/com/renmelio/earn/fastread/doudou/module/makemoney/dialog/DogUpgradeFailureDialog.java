/*
 * Shows a dialog with a compensation amount that arrives as an int in hundredths and is printed
 * with two decimals. show converts and formats the number, fills the text through setMoney,
 * attaches the CallBack and displays it. A tap on the root view closes it without the callback,
 * and sure runs onSure before closing. dismiss returns early when the stored activity is null or
 * finishing.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.renmelio.earn.fastread.doudou.R;

import java.text.DecimalFormat;

/**
 * 幸运狗升级失败
 */
public class DogUpgradeFailureDialog extends Dialog implements View.OnClickListener {

    private CallBack mCallBack;
    private Activity mActivity;
    private TextView mMoney;

    /**
     * Only constructor that records the activity for dismiss, and the cast requires an Activity
     * context.
     */
    private DogUpgradeFailureDialog(@NonNull Context context) {
        super(context, R.style.redpackage_dialog_style);
        mActivity = (Activity) context;
        init();
    }

    public DogUpgradeFailureDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }


    protected DogUpgradeFailureDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Replaces the whole text, so a later call overwrites the earlier one. money is inserted
     * exactly as given, so a caller bypassing show must format it first.
     */
    @SuppressLint("SetTextI18n")
    public DogUpgradeFailureDialog setMoney(String money) {
        mMoney.setText("您的狗狗睡着了\n补偿您" + money + "元红包，可立即提现");
        return this;
    }

    public DogUpgradeFailureDialog setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
        return this;
    }

    /**
     * Shared by every constructor, so mMoney exists before setMoney is called.
     */
    private void init() {
        setContentView(R.layout.dialog_upgrade_failure);
        mMoney = findViewById(R.id.dialog_money);
        // A tap on dialog_root closes the dialog without calling onSure.
        findViewById(R.id.dialog_root).setOnClickListener(this);
        findViewById(R.id.dialog_sure).setOnClickListener(this);
    }

    /**
     * Returns null and shows nothing when activity is null or finishing.
     */
    public static DogUpgradeFailureDialog show(Activity activity, int money, CallBack callBack) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // The int passes through String.valueOf and parseDouble into a double, and dividing by 100
        // shifts it two places. Example: 150 becomes 1.5 and is formatted as "1.50", 5 becomes
        // "0.05" and 0 becomes "0.00".
        double result = Double.parseDouble(String.valueOf(money)) / 100;//元
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        String moneyResult = df.format(result);
        DogUpgradeFailureDialog dialog = new DogUpgradeFailureDialog(activity);
        dialog.setMoney(moneyResult).setCallBack(callBack).show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (R.id.dialog_root == v.getId()) {
            dismiss();
        } else if (R.id.dialog_sure == v.getId()) {
            if (mCallBack != null) {
                mCallBack.onSure();
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        super.dismiss();
    }

    public interface CallBack {

        void onSure();
    }
}
