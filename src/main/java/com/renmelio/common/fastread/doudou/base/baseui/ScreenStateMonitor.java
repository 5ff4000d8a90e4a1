/*
 * Wraps one receiver registered at run time. register stores the listener and subscribes the
 * receiver on the given context to screen-on, screen-off and user-present broadcasts. unregister
 * clears the listener and removes the receiver, so calls must come in register-then-unregister
 * pairs.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the screen goes on or off and when the user unlocks the device.
 */
public class ScreenStateMonitor {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private final Context mContext;
    private ScreenStateListener mListener;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast delivered after unregister has cleared the listener is dropped here.
            if (mListener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mListener.onUserPresent();
            }
        }
    };

    public ScreenStateMonitor(Context context) {
        mContext = context;
    }

    public void register(ScreenStateListener listener) {
        mListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen-on and screen-off broadcasts reach only receivers registered at run time, so this
        // registration cannot move to the manifest.
        mContext.registerReceiver(mReceiver, filter);
    }

    public void unregister() {
        mListener = null;
        // Android throws IllegalArgumentException here if there was no matching register on this
        // context.
        mContext.unregisterReceiver(mReceiver);
    }
}
