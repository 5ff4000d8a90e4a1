/*
 * A dialog with a turning ring and an optional message that a touch outside does not close; the
 * ring turns only between show() and dismiss().
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.R;

/**
 * A small box with a turning ring and a message, shown while the page waits for an answer.
 */
public class LoadingDialog extends Dialog {
    private final LVCircularRing mRing;
    private final TextView mMessage;

    public LoadingDialog(Context context, CharSequence msg) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.base_dialog_loading);
        setCanceledOnTouchOutside(false);
        mRing = findViewById(R.id.base_loading_ring);
        mMessage = findViewById(R.id.base_loading_message);
        // Goes through the same check as later updates, so a null or empty message hides the text
        // view.
        setMessage(msg);
    }

    public void setMessage(CharSequence msg) {
        mMessage.setText(msg);
        mMessage.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        mRing.startAnim();
    }

    @Override
    public void dismiss() {
        // Stopped before dismissing, so the animator ends with the dialog.
        mRing.stopAnim();
        super.dismiss();
    }
}
