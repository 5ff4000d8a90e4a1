package com.renmelio.export_module_message.interfaces;

import com.renmelio.export_module_message.bean.MessageBean;

public interface IDisposeMessage {
    /**
     * Receives each message delivered to a registered handler.
     */
    void disposeMessage(MessageBean messageBean);
}
