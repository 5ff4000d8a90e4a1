/*
 * Switches to a tab by name; the name may be null.
 */
package com.renmelio.export_module_home.interfaces;

import android.support.annotation.Nullable;

public interface ISwitchTab {
    void switchTab(@Nullable String tabName);
}
