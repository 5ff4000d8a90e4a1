/*
 * Shows a confirm dialog whose HTML message is built from two ints, a count and a reward number.
 * show checks the activity, builds the dialog, fills the text with setType, attaches the Callback
 * and displays it. Sure calls Callback.onSure and then dismisses, and cancel only dismisses.
 * dismiss returns early when the stored activity is null or finishing.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.renmelio.earn.fastread.doudou.R;

public class CardDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional, and stays null unless setCallback runs, in which case sure only closes the dialog.
     */
    private Callback mCallback;
    private TextView mContent;

    /**
     * Checked by dismiss before closing, and only the private constructor assigns it.
     */
    private Activity mActivity;

    /**
     * Casts context to Activity, so a non-Activity context throws ClassCastException.
     */
    private CardDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        mActivity = (Activity) context;
        init();
    }

    public CardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected CardDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private CardDialog setCallback(Callback mCallback) {
        this.mCallback = mCallback;
        return this;
    }

    /**
     * Relies on init having found mContent. Html.fromHtml renders the font tag as green text.
     * Example: type 2 and card_number 3 put 第2次 and 3个 into the sentence.
     */
    private CardDialog setType(int type, int card_number) {
        mContent.setText(Html.fromHtml("恭喜您完成第" + type + "次打包，获得" + card_number + "个红包奖励，在<font color='#5DB47B'>摆摊有礼</font>中领取。"));
        return this;
    }


    /**
     * Called by every constructor, so mContent and both button listeners exist before any setter
     * runs.
     */
    private void init() {
        setContentView(R.layout.dialog_card);
        mContent = findViewById(R.id.dialog_content);
        findViewById(R.id.dialog_sure).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    /**
     * Returns null without showing when activity is null or finishing. Otherwise the text and
     * callback are set before show, so the first frame already has them.
     */
    public static CardDialog show(Activity activity, int type, int card_number, Callback callBack) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        CardDialog cardDialog = new CardDialog(activity);
        cardDialog.setType(type, card_number).setCallback(callBack);
        cardDialog.show();
        return cardDialog;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, and any other view id is ignored.
        int id = v.getId();
        if (id == R.id.dialog_sure) {
            if (mCallback != null) {
                mCallback.onSure();
            }
            dismiss();
        } else if (id == R.id.dialog_cancel) {
            dismiss();
        }
    }

    /**
     * Keeps the dialog open while mActivity is null or finishing, and otherwise closes normally.
     */
    @Override
    public void dismiss() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        super.dismiss();
    }

    public interface Callback {
        void onSure();
    }
}
