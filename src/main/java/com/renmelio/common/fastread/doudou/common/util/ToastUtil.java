/*
 * Every message is posted to a main-thread Handler together with the application context.
 * Throwables are first turned into text by InvalidDataExceptionKt.message.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataExceptionKt;

/**
 * Short toasts from any thread; an empty message shows nothing.
 */
public class ToastUtil {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void showMessage(String msg) {
        // Uses the app context from Xutils; if that is null, nothing is shown.
        showMessage(Xutils.getContext(), msg);
    }

    /**
     * The user message of a failure: the server's message, else "网络不给力".
     */
    public static void showMessage(Throwable throwable) {
        showMessage(InvalidDataExceptionKt.message(throwable));
    }

    public static void showMessage(Context context, String msg) {
        // The empty check runs on the caller's thread, before anything is posted.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps the posted toast from holding an activity that may finish
        // before it runs.
        Context appContext = context.getApplicationContext();
        sMainHandler.post(() -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
    }

    public static void showStaticMessage(String msg) {
        showMessage(msg);
    }
}
