package com.renmelio.module_data_bus.livedatabus

/** The String channel named key, shared by every module. */
fun getStringLiveDataBus(key: String): CustomLiveData<String> = CustomLiveDataBus.get().with("string", key, String::class.java)

/** Posts the key on its own channel: a signal to whoever observes it. */
fun liveDataBusPostSelf(key: String) = getStringLiveDataBus(key).postValue(key)
