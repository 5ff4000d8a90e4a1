/*
 * Flag holder saying which red dots should show; all flags start false, since the empty
 * constructor sets none.
 */
package com.renmelio.export_module_home.interfaces;

/**
 * 表示各个红点是否需要显示
 */
public class MainFramePointEvent {

    public boolean hasVersionRedPoint;
    public boolean hasFeedBackRedPoint;
    public boolean hasPackedRedPoint;
    public boolean hasMsgRedPoint;

    public boolean hasGainRedPoint;
    public boolean hasTaskRedPoint;
    public boolean hasSignRedPoint;

    public MainFramePointEvent() {
    }
}
