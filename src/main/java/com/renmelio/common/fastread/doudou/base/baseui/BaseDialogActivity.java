package com.renmelio.common.fastread.doudou.base.baseui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A page shown over the previous one like a dialog: no title bar, no swipe-back, and a clear
 * window, so its own layout draws the backdrop.
 */
public class BaseDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        goneTitlebar();
    }

    @Override
    protected boolean isNeedRemoveWindowBackground() {
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }
}
