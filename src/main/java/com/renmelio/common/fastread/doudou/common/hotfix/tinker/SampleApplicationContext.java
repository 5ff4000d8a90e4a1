package com.renmelio.common.fastread.doudou.common.hotfix.tinker;

import android.app.Application;
import android.content.Context;

/**
 * The real Application behind TinkerApp, kept for code that runs before Xutils is ready.
 */
public class SampleApplicationContext {
    public static Application application = null;
    public static Context context = null;
}
