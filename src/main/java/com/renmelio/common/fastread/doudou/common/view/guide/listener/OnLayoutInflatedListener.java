/*
 * Called once a page's layout is added, with that view and the controller that drives the guide.
 */
package com.renmelio.common.fastread.doudou.common.view.guide.listener;

import android.view.View;

import com.renmelio.common.fastread.doudou.common.view.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
