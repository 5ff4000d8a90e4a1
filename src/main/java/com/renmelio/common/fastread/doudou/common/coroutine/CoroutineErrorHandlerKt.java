package com.renmelio.common.fastread.doudou.common.coroutine;

import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

import java.util.concurrent.CancellationException;

import kotlin.Metadata;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineExceptionHandler;

import sjj.alog.Log;

@Metadata(
   d1 = {"\0\u001c\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\u001a\u001e\u0010\u0004\u001a\u00020\u0005\"\u0004\b\0\u0010\u0006*\b\u0012\u0004\u0012\u0002H\u00060\u00072\u0006\u0010\b\u001a\u00020\t\"\u0011\u0010\0\u001a\u00020\u0001\u00a2\u0006\b\n\0\u001a\u0004\b\u0002\u0010\u0003\u00a8\u0006\n"},
   d2 = {"coroutineErrorHandler", "Lkotlinx/coroutines/CoroutineExceptionHandler;", "getCoroutineErrorHandler", "()Lkotlinx/coroutines/CoroutineExceptionHandler;", "cancel", "", "T", "Lkotlinx/coroutines/CancellableContinuation;", "msg", "", "common_base_lib_release"}
)
public final class CoroutineErrorHandlerKt {
   private static final CoroutineExceptionHandler coroutineErrorHandler = (CoroutineExceptionHandler)(new LoggingExceptionHandler(CoroutineExceptionHandler.Key));

   public static final CoroutineExceptionHandler getCoroutineErrorHandler() {
      return coroutineErrorHandler;
   }

   public static final <T> void cancel(CancellableContinuation<? super T> $this$cancel, String msg) {
      Intrinsics.checkParameterIsNotNull($this$cancel, "$this$cancel");
      Intrinsics.checkParameterIsNotNull(msg, "msg");
      $this$cancel.cancel((Throwable)((CancellationException)(new CancellationException(msg))));
   }

   /**
    * 记录协程异常并提示给用户
    */
   @Metadata(
      d1 = {"\0!\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0003\n\0*\u0001\0\b\n\u0018\u00002\u00020\u00012\u00020\u0002J\u0018\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016\u00a8\u0006\t\u00b8\u0006\0"},
      d2 = {"kotlinx/coroutines/CoroutineExceptionHandlerKt$CoroutineExceptionHandler$1", "Lkotlin/coroutines/AbstractCoroutineContextElement;", "Lkotlinx/coroutines/CoroutineExceptionHandler;", "handleException", "", "context", "Lkotlin/coroutines/CoroutineContext;", "exception", "", "kotlinx-coroutines-core"}
   )
   private static final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
      public LoggingExceptionHandler(CoroutineContext.Key<?> key) {
         super(key);
      }

      @Override
      public void handleException(CoroutineContext context, Throwable exception) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(exception, "exception");
         Log.e("Coroutine Error:" + exception.getMessage() + "; coroutineContext:" + context + " --", exception);
         ToastUtil.showMessage(exception);
      }
   }
}
