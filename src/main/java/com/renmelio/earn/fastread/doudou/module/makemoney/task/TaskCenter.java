/*
 * Turns a tapped task into its action, reports it done and later pays its reward. doTask picks
 * exactly one branch: the invite code first, then the reward-video type, then BOOTH_ACTIONS, so a
 * video task whose code is also in the map still takes the video path. Reporting done (finish) and
 * receiving (receive) both send the two fields built by params. A successful report posts a plain
 * TaskEvent, while a receive posts TaskEvent(GET_COIN) with the coin count. Every request is bound
 * through the given activity's asyncRequest, and request failures appear as toasts.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.task;

import android.view.View;

import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.AbstractAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.export.util.AdUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.SuccessfullyReceivedFeedDialog;
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.TaskShareDialog;
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.HenneryService;
import com.renmelio.export_module_make_money.bean.TaskBean;
import com.renmelio.export_module_make_money.event.TaskEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Carries out the tasks of the task list and pays their rewards.
 */
public final class TaskCenter {
    /** Tasks done on the booth: the booth page is shown for the action posted for them. */
    private static final Map<String, Integer> BOOTH_ACTIONS = new HashMap<>();

    static {
        // The keys decide which tasks take doTask's booth branch, and the values are the actions
        // posted for them.
        BOOTH_ACTIONS.put(TaskBean.TaskCode.SWEEP, TaskActionEvent.ACTION_SWEEP);
        BOOTH_ACTIONS.put(TaskBean.TaskCode.DRINK, TaskActionEvent.ACTION_DRINK);
        BOOTH_ACTIONS.put(TaskBean.TaskCode.ATTRACT_BUSINESS, TaskActionEvent.ACTION_ATTRACT_BUSINESS);
        // Both friend codes map to ACTION_SHOW_FRIENDS, the one action that doTask does not report
        // as done.
        BOOTH_ACTIONS.put(TaskBean.TaskCode.STEAL_FRIEND_GOODS, TaskActionEvent.ACTION_SHOW_FRIENDS);
        BOOTH_ACTIONS.put(TaskBean.TaskCode.HELP_FRIEND_SELLING_GOODS, TaskActionEvent.ACTION_SHOW_FRIENDS);
    }

    /**
     * All members are static, and nothing here creates an instance.
     */
    private TaskCenter() {
    }

    /**
     * Inviting opens the share dialog; a video task plays a rewarded video and then reports the task
     * done; a booth task asks the booth for its action (the friends' tasks open the friends page, the
     * others, with no booth scene, are reported done); any other task is reported done at once.
     * A task reported done can then be received (the list refreshes on TaskEvent).
     */
    public static void doTask(final TaskBean item, final BaseActivity activity) {
        // A null task does nothing.
        if (item == null) {
            return;
        }
        // Looked up before the branches but used only by the third one, so the invite and video
        // checks take priority over the map.
        Integer action = BOOTH_ACTIONS.get(item.task_code);
        if (TaskBean.TaskCode.INVITE_FRIENDS.equals(item.task_code)) {
            share(activity);
        } else if (item.task_type == TaskBean.TASK_TYPE_REWARD_VIDEO) {
            // Completion is reported only when the ad loads; on failure, the same listener is
            // handed to the failure dialog and nothing is reported from here.
            AdUtils.fetchAdUtil(activity, null, null, ADConfigBean.POSITION_REWARD_VIDEO_FOR_PACKAGE, 4, 0, new AbstractAdListener() {
                @Override
                public void onAdLoadSucceeded(View view) {
                    finish(item, activity);
                }

                @Override
                public void onAdLoadFailed() {
                    AdUtils.showVideoLoadFailureDialog(activity, ADConfigBean.POSITION_REWARD_VIDEO_FOR_PACKAGE,
                            "点击查看广告或者等待30秒即可完成任务", this);
                }
            });
        } else if (action != null) {
            EventBus.getDefault().post(new TaskActionEvent(action));
            // The other booth codes are reported done right after their action is posted; friend
            // tasks are not reported here.
            if (action != TaskActionEvent.ACTION_SHOW_FRIENDS) {
                finish(item, activity);
            }
        } else {
            // A code that is neither invite, video nor booth is reported done with no other step.
            finish(item, activity);
        }
    }

    /**
     * Receives the task's coins, shows them in the reward dialog, posts TaskEvent(GET_COIN) and
     * hands the task_code to callback.
     */
    public static void receive(final TaskBean item, final BaseActivity activity, final Function1<? super String, Unit> callback) {
        // A null task returns without a request and without calling callback.
        if (item == null) {
            return;
        }
        RetrofitHelper.getInstance().createService(HenneryService.class)
                .receive(params(item))
                .compose(activity.<BaseResult<ReceiveResultBean>>asyncRequest())
                .subscribe(new BaseObserver<ReceiveResultBean>() {
                    @Override
                    public void onResponse(BaseResult<ReceiveResultBean> result, ReceiveResultBean data, Disposable d) {
                        // Null data counts as 0 coins and 0 extra: the dialog still shows,
                        // TaskEvent(GET_COIN, 0) is still posted and callback still runs.
                        int coin = data != null ? data.coin : 0;
                        SuccessfullyReceivedFeedDialog.show(activity, coin, data != null ? data.extra : 0, -1, "", "", "");
                        EventBus.getDefault().post(new TaskEvent(TaskEvent.GET_COIN, coin));
                        callback.invoke(item.task_code);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtil.showMessage(msg);
                    }
                });
    }

    /**
     * A successful report posts a no-argument TaskEvent whatever the body holds; MakeMoneyFragment
     * reloads its task list on that event.
     */
    private static void finish(TaskBean item, BaseActivity activity) {
        RetrofitHelper.getInstance().createService(HenneryService.class)
                .uploadTaskCompleted(params(item))
                .compose(activity.asyncRequest())
                .subscribe(body -> EventBus.getDefault().post(new TaskEvent()), ToastUtil::showMessage);
    }

    private static void share(BaseActivity activity) {
        RetrofitHelper.getInstance().createService(HenneryService.class)
                .fetchShareInfo()
                .compose(activity.<BaseResult<ShareBean>>asyncRequest())
                .subscribe(result -> TaskShareDialog.Companion.show(activity, result.data(), "task"), ToastUtil::showMessage);
    }

    /**
     * Builds the two fields that finish and receive both send; a null task_id or task_code is
     * stored as a null value, which HashMap allows.
     */
    private static Map<String, String> params(TaskBean item) {
        Map<String, String> map = new HashMap<>();
        map.put("task_id", item.task_id);
        map.put("task_code", item.task_code);
        return map;
    }
}
