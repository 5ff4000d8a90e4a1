/*
 * Declares a service that callers look up through ARouter's IProvider. It fetches a task list and
 * hands the result to a TasksCallBack, and it can also show a feed tip on a view or open a share
 * dialog.
 */
package com.renmelio.export_module_make_money.interfaces;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMakeMoneyService extends IProvider {
    void fetchTaskList(Activity activity, TasksCallBack callBack);
    void handleReceiveFeedTip(Activity activity, View view);
    void launchShareDialog(Activity activity, String shareInfo);
}
