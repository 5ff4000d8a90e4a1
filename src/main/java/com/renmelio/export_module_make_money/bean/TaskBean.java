/*
 * Task data holder with constant tables kept beside its fields: TASK_STATUS values run 1 to 5 and
 * TASK_TYPE values 1 to 4 as ints, while TaskCode holds string digits "1" to "7". The per-user
 * progress counts sit in the nested UserTask.
 */
package com.renmelio.export_module_make_money.bean;

public class TaskBean {
    /* 任务状态 */
    public static final int TASK_STATUS_NOT_STARTED = 1;     // 即将开始
    public static final int TASK_STATUS_READY_TO_DO = 2;     // 待接取
    public static final int TASK_STATUS_RECEIVING = 3;       // 可领取
    public static final int TASK_STATUS_RECEIVED = 4;        // 已完成
    public static final int TASK_STATUS_EXPIRED = 5;         // 已过期

    /* 任务类型 */
    public static final int TASK_TYPE_DIRECT_RECEIVE = 1;    // 直接领取
    public static final int TASK_TYPE_REWARD_VIDEO = 2;      // 激励视频
    public static final int TASK_TYPE_ONE_TIME = 3;   // 一次性任务
    public static final int TASK_TYPE_PRE_CONDITION = 4;     // 前置条件

    // 任务归类
	public static final String TASK_NAME_ADD_FRIENDS = "shenintianjiahaoyou";
    /**
     * These codes are the same digits 1 to 7 listed in the task_sign comment; because they are
     * Strings they need equals, not ==, for example TaskCode.SWEEP.equals(task_sign).
     */
    public static class TaskCode {
        public static final String SWEEP = "1";                          // 扫除
        public static final String DRINK = "2";                          // 喝酒
        public static final String ATTRACT_BUSINESS = "3";               // 招商
        public static final String SIGN_REMINDER = "4";                  // 签到提醒
        public static final String STEAL_FRIEND_GOODS = "5";             // 偷好友的狗币
        public static final String HELP_FRIEND_SELLING_GOODS = "6";      // 卖好友的货
        public static final String INVITE_FRIENDS = "7";                 // 邀请好友
    }

    public String task_id;
    public String task_name;
    public String task_intro;
    /**
     * 任务标识：
     * 1:清扫,2:喝酒,3:招商,4:签到提醒,5:偷狗币,6:帮卖货,7:邀请好友
     */
    public String task_sign;
    public int task_status;
    public int task_type;
    public int is_direct_receive;
    public String task_code;
    public String task_type_name;

    public UserTask user_task;

    /**
     * Two countdown longs are kept side by side; nothing in this class converts one into the
     * other.
     */
    public long countdown_time;
    public long countdown_time_unix;

    /**
     * Three int counters for this user's progress on the task.
     */
    public static class UserTask {
        public int receive_num;
        public int finish_num;
        public int max_num;
    }
}
