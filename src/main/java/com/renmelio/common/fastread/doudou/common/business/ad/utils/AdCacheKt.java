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

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
    d1 = {"\0$\n\0\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u001a\u000e\u0010\u0004\u001a\u00020\u00012\u0006\u0010\u0005\u001a\u00020\u0006\u001a\u000e\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0001\u001a$\u0010\n\u001a\u00020\u000b2\u0006\u0010\u0005\u001a\u00020\u00062\u0012\u0010\f\u001a\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u000b0\rH\u0002\"\u000e\u0010\0\u001a\u00020\u0001X\u0082D\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0082D\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0003\u001a\u00020\u0001X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e"},
    d2 = {"NETWORK_MOBILE", "", "NETWORK_NONE", "NETWORK_WIFI", "getNetWorkState", "context", "Landroid/content/Context;", "isNetConnect", "", "type", "register", "", "listener", "Lkotlin/Function1;", "module_ad_release"}
)
public final class AdCacheKt {
   private static final int NETWORK_MOBILE = 0;
   private static final int NETWORK_NONE = -1;
   private static final int NETWORK_WIFI = 1;

   // Registers a connectivity broadcast receiver bound to the activity's lifecycle and forwards changes to the listener.
   static final void register(final Context context, final Function1<? super Boolean, Unit> listener) {
      if (context instanceof FragmentActivity) {
         LifecycleObserver lifecycleObserver = (LifecycleObserver)(new LifecycleObserver() {
            public BroadcastReceiver netBroadcastReceiver;

            public final BroadcastReceiver getNetBroadcastReceiver() {
               BroadcastReceiver receiver = this.netBroadcastReceiver;
               if (receiver == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("netBroadcastReceiver");
               }

               return receiver;
            }

            public final void setNetBroadcastReceiver(BroadcastReceiver receiver) {
               Intrinsics.checkParameterIsNotNull(receiver, "<set-?>");
               this.netBroadcastReceiver = receiver;
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            public final void onCreate() {
               IntentFilter filter = new IntentFilter();
               filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
               Function1 onNetChanged = (Function1)(new Function1() {
                  public Object invoke(Object value) {
                     this.invoke(((Boolean)value).booleanValue());
                     return Unit.INSTANCE;
                  }

                  public final void invoke(boolean connected) {
                     listener.invoke(connected);
                  }
               });
               this.netBroadcastReceiver = (BroadcastReceiver)(new NetBroadcastReceiver(onNetChanged));
               BroadcastReceiver receiver = this.netBroadcastReceiver;
               if (receiver == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("netBroadcastReceiver");
               }

               context.registerReceiver(receiver, filter);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public final void onDestory() {
               try {
                  BroadcastReceiver receiver = this.netBroadcastReceiver;
                  if (receiver == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("netBroadcastReceiver");
                  }

                  context.unregisterReceiver(receiver);
               } catch (Exception e) {
               }

            }
         });
         ((FragmentActivity)context).getLifecycle().addObserver(lifecycleObserver);
      }

   }

   public static final int getNetWorkState(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Object systemService = context.getSystemService("connectivity");
      ConnectivityManager manager;
      if (systemService instanceof ConnectivityManager) {
         manager = (ConnectivityManager)systemService;
      } else {
         manager = null;
      }

      if (manager != null) {
         NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
         if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return activeNetworkInfo.getType() == 1 ? NETWORK_WIFI : (activeNetworkInfo.getType() == 0 ? NETWORK_MOBILE : NETWORK_NONE);
         } else {
            return NETWORK_NONE;
         }
      } else {
         return NETWORK_NONE;
      }
   }

   public static final boolean isNetConnect(int type) {
      if(type == 1) {
         return true;
      } else if(type == 0) {
         return true;
      } else {
         return type == -1 ? false : false;
      }

   }
}
