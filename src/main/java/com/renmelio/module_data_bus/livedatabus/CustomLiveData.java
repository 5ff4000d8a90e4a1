package com.renmelio.module_data_bus.livedatabus;

import android.arch.lifecycle.MutableLiveData;

/** One channel of CustomLiveDataBus. */
public class CustomLiveData<T> extends MutableLiveData<T> {
}
