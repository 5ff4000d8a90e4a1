/*
 * Single-method callback; implementers redraw their UI when refreshUi is invoked.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces;

/**
 * 夜间模式切换后的界面刷新回调
 */
public interface INightModeCallback {
    void refreshUi();
}
