/*
 * Exposes one String-typed event channel taken from the shared CustomLiveDataBus.
 */
package com.renmelio.export_module_message;

import com.renmelio.module_data_bus.livedatabus.CustomLiveData;
import com.renmelio.module_data_bus.livedatabus.CustomLiveDataBus;

public class Module1EventsManager {

    /**
     * Asks the bus for a String channel keyed by a fixed namespace string and the EVENT3 key, so
     * senders and observers reach the same channel only through this same pair.
     */
    public static CustomLiveData<String> EVENT3() {
        return CustomLiveDataBus.get()
                .with("com.renmelio.novel.fastread.doudou", EVENT3, String.class);
    }

    static final String EVENT3 = "EVENT3";

}
