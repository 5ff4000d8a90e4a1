package com.renmelio.export_module_message.route;

/**
 * Router paths in the message group. Each must match the path declared on its target.
 */
public interface MsgRouterConfig {
    String MESSAGE_CENTER = "/message/center";//消息中心
    String MESSAGE_CENTER_SERVICE = "/message/center_service";//消息
}
