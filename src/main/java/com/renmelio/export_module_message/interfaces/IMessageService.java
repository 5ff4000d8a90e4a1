package com.renmelio.export_module_message.interfaces;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 消息中心
 */
public interface IMessageService extends IProvider {
    void initConfig();//初始化
    /**
     * Pass unregister the same instance that was registered here.
     */
    void register(IDisposeMessage message);//注册 （消息中心需要消息）
    void unregister(IDisposeMessage message);//注销

}
