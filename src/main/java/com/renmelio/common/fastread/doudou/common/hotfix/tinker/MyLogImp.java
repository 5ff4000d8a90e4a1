/*
 * Adapts Tinker's printf-style log calls to android.util.Log, formatting each message once through
 * the private format helper before it is written.
 */
package com.renmelio.common.fastread.doudou.common.hotfix.tinker;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Tinker's log, written to logcat; verbose and debug only in debug builds.
 */
public class MyLogImp implements TinkerLog.TinkerLogImp {

    @Override
    public void v(String tag, String msg, Object... args) {
        if (BuildInfo.DEBUG) {
            Log.v(tag, format(msg, args));
        }
    }

    @Override
    public void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    @Override
    public void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    @Override
    public void d(String tag, String msg, Object... args) {
        if (BuildInfo.DEBUG) {
            Log.d(tag, format(msg, args));
        }
    }

    @Override
    public void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        // The parameter named format is a String, so format(format, args) still calls the static
        // helper; passing tr makes logcat print the stack trace.
        Log.e(tag, format(format, args), tr);
    }

    private static String format(String msg, Object... args) {
        // Without arguments the message is returned as is, so a literal % in it never reaches
        // String.format. Example: format("a %d", 5) gives "a 5".
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
