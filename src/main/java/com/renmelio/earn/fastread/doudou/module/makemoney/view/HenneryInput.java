/*
 * Shows a comment entry panel built from layout_hennery_input and hands what the user types to an
 * InputListener. show stores a content string, makes the input root visible and raises the soft
 * keyboard. Each edit updates a count label and turns on the send button only when the text is not
 * blank. Send passes the stored content and the typed text to the listener. Tapping the root view
 * calls dismiss, which hides the keyboard and the root and then notifies the listener. show must
 * run before send is tapped while a listener is set, because a null stored content throws.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.text.StringsKt;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.FastClick;
import com.renmelio.common.fastread.doudou.common.util.SoftKeyBoardListener;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.earn.fastread.doudou.R;

public final class HenneryInput
        extends FrameLayout {
    private InputListener inputListener;
    /**
     * Set only by show and passed back unchanged as the listener's content argument; it stays null
     * until show is first called.
     */
    private String mContent;

    public final InputListener getInputListener() {
        return this.inputListener;
    }

    public final void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Setting empty text fires afterTextChanged, which resets the label to "0/300" and disables
     * send.
     */
    public final void cleanInputText() {
        ((EditText) findViewById(R.id.comment_input)).setText("");
    }

    /**
     * Only the hide event is acted on: the field loses focus when the soft keyboard closes, so it
     * does not stay focused without a keyboard.
     */
    public final void setActivity(FragmentActivity activity) {
        SoftKeyBoardListener.setListener(activity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                ((EditText) HenneryInput.this.findViewById(R.id.comment_input)).clearFocus();
            }
        });
    }

    public final void show(String content) {
        this.mContent = content;
        DisplayUtils.visible(findViewById(R.id.comment_input_root));
        // Posting waits until after the current message has been handled, so the keyboard is asked
        // for after the root has been made visible.
        findViewById(R.id.comment_input_root).post(new Runnable() {
            @Override
            public final void run() {
                Utils.showSoftKeyboard((EditText) HenneryInput.this.findViewById(R.id.comment_input), 60);
            }
        });
    }

    /**
     * The typed text is left in place, so calling show again reopens the panel with the earlier
     * text.
     */
    public final void dismiss() {
        Utils.hideSoftKeyboard((EditText) findViewById(R.id.comment_input));
        DisplayUtils.gone(findViewById(R.id.comment_input_root));
        InputListener listener = this.inputListener;
        if (listener != null) {
            listener.dismiss();
        }
    }

    public HenneryInput(Context context) {
        this(context, null, 0);
    }

    public HenneryInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public interface InputListener {
        void dismiss();

        void onClick(HenneryInput input, String content, String comment);
    }

    public HenneryInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the parent attaches the layout's views here, and each later
        // findViewById relies on that.
        LayoutInflater.from(context).inflate(R.layout.layout_hennery_input, this);
        ((EditText) findViewById(R.id.comment_input)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView inputCount = HenneryInput.this.findViewById(R.id.input_count);
                // For "hello" the label reads "5/300", and a null Editable gives "null/300". The
                // 300 is only shown in the label; nothing here limits the length.
                inputCount.setText((s != null ? Integer.valueOf(s.length()) : null) + "/300");
                SuperTextView send = HenneryInput.this.findViewById(R.id.send);
                // Whitespace-only text such as "   " counts as blank, so send stays disabled.
                send.setEnabled(!(s == null || StringsKt.isBlank(s)));
                if (send.isEnabled()) {
                    send.setSolid(Xutils.getContext().getResources().getColor(R.color.theme));
                    return;
                }
                send.setSolid(Xutils.getContext().getResources().getColor(R.color.btn_disable));
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // FastClick.isFast drops repeated taps that it judges too quick.
                if (FastClick.isFast(v)) {
                    return;
                }
                InputListener listener = HenneryInput.this.getInputListener();
                if (listener != null) {
                    String content = HenneryInput.this.mContent;
                    // Tapping send with a listener set before show has ever run ends here with a
                    // NullPointerException.
                    if (content == null) {
                        throw new NullPointerException();
                    }
                    EditText commentInput = HenneryInput.this.findViewById(R.id.comment_input);
                    listener.onClick(HenneryInput.this, content, commentInput.getText().toString());
                }
            }
        });
        findViewById(R.id.comment_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Utils.showSoftKeyboard((EditText) HenneryInput.this.findViewById(R.id.comment_input), 60);
            }
        });
        // Tapping the root view closes the panel the same way an explicit dismiss call does.
        findViewById(R.id.comment_input_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                HenneryInput.this.dismiss();
            }
        });
        // Views created with some other kind of context never get the keyboard-hide hook unless
        // setActivity is called by hand.
        if (context instanceof FragmentActivity) {
            setActivity((FragmentActivity) context);
        }
    }
}
