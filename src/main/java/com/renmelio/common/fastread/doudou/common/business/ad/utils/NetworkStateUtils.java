/*
 * Reads the device's active network as a small type code and watches connectivity changes for a
 * FragmentActivity. register attaches a lifecycle observer that creates and registers a
 * NetBroadcastReceiver on ON_CREATE and unregisters it on ON_DESTROY. Each broadcast goes through
 * getNetWorkState and then isNetConnect before the listener gets a boolean. Only WiFi and mobile
 * count as connected; any other type, or no network at all, maps to NETWORK_NONE.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.utils;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NetworkStateUtils {
   /**
    * Type codes returned by getNetWorkState; isNetConnect treats MOBILE and WIFI as connected and
    * everything else as offline.
    */
   private static final int NETWORK_MOBILE = 0;
   private static final int NETWORK_NONE = -1;
   private static final int NETWORK_WIFI = 1;

   // Registers a connectivity broadcast receiver bound to the activity's lifecycle and forwards changes to the listener.
   static final void register(final Context context, final Function1<? super Boolean, Unit> listener) {
      // A context that is not a FragmentActivity gets no receiver, so its listener is never
      // called.
      if (context instanceof FragmentActivity) {
         LifecycleObserver lifecycleObserver = new LifecycleObserver() {
            // Kept between the two callbacks so ON_DESTROY unregisters the same receiver that
            // ON_CREATE registered.
            public BroadcastReceiver netBroadcastReceiver;

            // addObserver brings a new observer up to the lifecycle's current state, so ON_CREATE
            // still runs when register is called after the activity was created.
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            public final void onCreate() {
               IntentFilter filter = new IntentFilter();
               filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
               Function1 onNetChanged = new Function1() {
                  public Object invoke(Object value) {
                     // The generic invoke that NetBroadcastReceiver calls unboxes the flag and
                     // forwards it to the typed invoke, returning Unit as Function1 requires.
                     this.invoke(((Boolean)value).booleanValue());
                     return Unit.INSTANCE;
                  }

                  public final void invoke(boolean connected) {
                     listener.invoke(connected);
                  }
               };
               this.netBroadcastReceiver = new NetBroadcastReceiver(onNetChanged);
               context.registerReceiver(this.netBroadcastReceiver, filter);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public final void onDestroy() {
               // unregisterReceiver throws if the receiver is not registered; the exception is
               // swallowed so destruction continues.
               try {
                  context.unregisterReceiver(this.netBroadcastReceiver);
               } catch (Exception e) {
               }

            }
         };
         ((FragmentActivity)context).getLifecycle().addObserver(lifecycleObserver);
      }

   }

   public static final int getNetWorkState(Context context) {
      // A null or foreign service object is treated like having no network.
      Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
      ConnectivityManager manager;
      if (systemService instanceof ConnectivityManager) {
         manager = (ConnectivityManager)systemService;
      } else {
         manager = null;
      }

      if (manager != null) {
         NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
         if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            // Example: a connected WiFi network returns 1 and connected mobile returns 0, while a
            // connected network of another type returns -1 and is therefore reported as offline.
            return activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_NONE);
         } else {
            return NETWORK_NONE;
         }
      } else {
         return NETWORK_NONE;
      }
   }

   /**
    * Example: 1 or 0 gives true; -1 or any other code gives false.
    */
   public static final boolean isNetConnect(int type) {
      if(type == NETWORK_WIFI) {
         return true;
      } else if(type == NETWORK_MOBILE) {
         return true;
      } else {
         return false;
      }

   }
}
