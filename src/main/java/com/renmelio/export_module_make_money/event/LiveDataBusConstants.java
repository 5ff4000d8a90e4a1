/*
 * Holds string keys that name two refresh signals, one for friend adding and one for the friend
 * request list.
 */
package com.renmelio.export_module_make_money.event;

public interface LiveDataBusConstants {
    //赚  添加好友的刷新字段
    String ADD_FRIEND_REFRESH = "shenintianjiahaoyou";
    //赚  好友申请列表的刷新字段
    String FRIEND_REQUEST_APPLY_REFRESH = "FRIEND_REQUEST_REFRESH";
}
