/*
 * Contract for business modules that Xutils loads through ServiceLoader and initializes at
 * startup.
 */
package com.renmelio.common.fastread.doudou.app;

import android.app.Application;

public interface ModuleDisposeService {
    void init(Application app);

    void clearCache();
}
