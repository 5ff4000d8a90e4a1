/*
 * Receives the result of a task fetch, which is either a task list or an error code with a
 * message.
 */
package com.renmelio.export_module_make_money.interfaces;

import com.renmelio.export_module_make_money.bean.TaskBean;

import java.util.List;

public interface TasksCallBack {
    void onSuccess(List<TaskBean> tasks);
    void onFailure(int errorCode, String msg);
}
