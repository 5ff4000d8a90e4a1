/*
 * Callback with one method, cancel, for stopping a refresh.
 */
package com.renmelio.export_module_home.interfaces;

public interface ICancelRefreshing {

    void cancel();
}
