package com.renmelio.common.fastread.doudou.common.business.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that the dialog { } builder makes.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
