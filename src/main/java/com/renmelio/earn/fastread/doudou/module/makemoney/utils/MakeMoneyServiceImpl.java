/*
 * Implements the make-money service that other modules reach through ARouter. fetchTaskList
 * requests the task list on an io thread and hands the result or error to the caller on the main
 * thread. handleReceiveFeedTip builds on fetchTaskList to toggle a view, and launchShareDialog
 * opens the share dialog from a JSON string.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.TaskShareDialog;
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.HenneryService;
import com.renmelio.export_module_make_money.bean.TaskBean;
import com.renmelio.export_module_make_money.interfaces.IMakeMoneyService;
import com.renmelio.export_module_make_money.interfaces.TasksCallBack;
import com.renmelio.export_module_make_money.routeconfig.MakeMoneyRouteConfig;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The make-money module's services for other modules.
 */
@Route(path = MakeMoneyRouteConfig.MAKE_MONEY_SERVICE)
public class MakeMoneyServiceImpl implements IMakeMoneyService {

    /**
     * Nothing is set up here; every method does its work per call.
     */
    @Override
    public void init(Context context) {
    }

    /** The task list, delivered on the main thread. */
    @Override
    public void fetchTaskList(Activity activity, final TasksCallBack callBack) {
        // The same task list request as the fragment's loadTasks, but threaded with explicit
        // schedulers instead of asyncRequest.
        RetrofitHelper.getInstance().createService(HenneryService.class).getTaskList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<TaskBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<TaskBean>> result, List<TaskBean> data, Disposable d) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // The base error handling runs before the caller is told.
                        callBack.onFailure(code, msg);
                    }
                });
    }

    /** Shows the tip view while some task's reward can be received, hides it otherwise. */
    @Override
    public void handleReceiveFeedTip(Activity activity, final View view) {
        fetchTaskList(activity, new TasksCallBack() {
            @Override
            public void onSuccess(List<TaskBean> tasks) {
                // One task in TASK_STATUS_RECEIVING is enough: three tasks with only the second
                // one receiving give true, while an empty list gives false and hides the view.
                boolean receivable = false;
                for (TaskBean task : tasks) {
                    receivable |= task.task_status == TaskBean.TASK_STATUS_RECEIVING;
                }
                // GONE rather than INVISIBLE, so a hidden tip takes no layout space.
                view.setVisibility(receivable ? View.VISIBLE : View.GONE);
            }

            // On failure, the view keeps whatever visibility it already had.
            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    /** shareInfo is the share info (a ShareBean) as JSON. */
    @Override
    public void launchShareDialog(Activity activity, String shareInfo) {
        // A null string gives a null bean, and malformed JSON throws JsonSyntaxException from
        // here.
        TaskShareDialog.Companion.show(activity, new Gson().fromJson(shareInfo, ShareBean.class), "");
    }
}
