/*
 * Process-wide registry: the first request for a module and event name creates a CustomLiveData,
 * and later requests return that same instance. Posters and observers that use the same names
 * therefore share one channel.
 */
package com.renmelio.module_data_bus.livedatabus;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块间事件总线：每个模块名加事件名对应一个 CustomLiveData
 */
public final class CustomLiveDataBus {
    private static final CustomLiveDataBus INSTANCE = new CustomLiveDataBus();
    private final Map<String, CustomLiveData<?>> channels = new HashMap<>();

    private CustomLiveDataBus() {
    }

    public static CustomLiveDataBus get() {
        return INSTANCE;
    }

    /**
     * Synchronized so two threads asking for a new key at once cannot create two separate
     * channels.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> CustomLiveData<T> with(String moduleKey, String eventName, Class<T> type) {
        String key = moduleKey + "/" + eventName;
        CustomLiveData<?> channel = channels.get(key);
        if (channel == null) {
            channel = new CustomLiveData<T>();
            channels.put(key, channel);
        }
        // The class is not stored with the channel, so asking for the same names with another type
        // returns the first channel through an unchecked cast.
        return (CustomLiveData<T>) channel;
    }
}
