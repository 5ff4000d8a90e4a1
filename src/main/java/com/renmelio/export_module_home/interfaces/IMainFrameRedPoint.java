package com.renmelio.export_module_home.interfaces;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The home frame's red points: set by the modules, read by the pages that show them.
 */
public interface IMainFrameRedPoint extends IProvider {

    void refreshVersionRedPoint(boolean hasRedPoint);

    void refreshFeedbackRedPoint(boolean hasRedPoint);

    void refreshMsgPoint(boolean hasRedPoint);

    void refreshPackedRedPoint(boolean hasRedPoint);

    boolean hasFeedbackRedPoint();

    boolean hasVersionRedPoint();

    boolean hasPackedRedPoint();
}
