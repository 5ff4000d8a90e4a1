/*
 * Fans messages out to listeners that register with this service, which is itself such a listener.
 * disposeMessage sets a per-user flag in MMKV at once on the calling thread, then moves to the
 * main thread to call the listeners. Registering the same listener again has no effect. The
 * copy-on-write list lets listeners register or unregister, even from inside a callback, without
 * disturbing a delivery already running.
 */
package com.renmelio.personal.fastread.doudou.module.personal.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.common.business.utils.MMKVStorageUtils;
import com.renmelio.export_module_message.bean.MessageBean;
import com.renmelio.export_module_message.interfaces.IDisposeMessage;
import com.renmelio.export_module_message.interfaces.IMessageService;
import com.renmelio.export_module_message.route.MsgRouterConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The message centre's service: a new message keeps the user's message dot and goes, on the main
 * thread, to every registered listener.
 */
@Route(path = MsgRouterConfig.MESSAGE_CENTER_SERVICE)
public class MessageServiceImpl implements IMessageService, IDisposeMessage {
    /**
     * Copy-on-write: each loop runs over a snapshot of the list taken when the loop starts.
     */
    private final List<IDisposeMessage> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public void initConfig() {
    }

    @Override
    public void register(IDisposeMessage message) {
        // A listener registered twice is still called only once per message.
        if (!listeners.contains(message)) {
            listeners.add(message);
        }
    }

    @Override
    public void unregister(IDisposeMessage message) {
        listeners.remove(message);
    }

    @Override
    public void disposeMessage(MessageBean messageBean) {
        MMKVStorageUtils.setPreferenceWithUserId("need_show_msg_point", true);
        // The snapshot of listeners is taken when the main-thread task runs, not when the message
        // arrived.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            for (IDisposeMessage listener : listeners) {
                listener.disposeMessage(messageBean);
            }
        });
    }
}
