/*
 * Holds one shared CoroutineExceptionHandler that logs an uncaught coroutine failure together with
 * its coroutine context and shows it to the user as a toast. It also offers a helper that cancels
 * a suspended continuation with a message.
 */
package com.renmelio.common.fastread.doudou.common.coroutine;

import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineExceptionHandler;

import sjj.alog.Log;

public final class CoroutineErrorHandler {
   /**
    * Passed CoroutineExceptionHandler.Key so the element is found under that key once added to a
    * coroutine context.
    */
   private static final CoroutineExceptionHandler coroutineErrorHandler = new LoggingExceptionHandler(CoroutineExceptionHandler.Key);

   public static final CoroutineExceptionHandler getCoroutineErrorHandler() {
      return coroutineErrorHandler;
   }

   public static final <T> void cancel(CancellableContinuation<? super T> continuation, String msg) {
      // The message travels inside the CancellationException used as the cancellation cause.
      continuation.cancel(new CancellationException(msg));
   }

   /**
    * 记录协程异常并提示给用户
    */
   private static final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
      public LoggingExceptionHandler(CoroutineContext.Key<?> key) {
         super(key);
      }

      @Override
      public void handleException(CoroutineContext context, Throwable exception) {
         // A null exception message is written as "null" by the concatenation.
         Log.e("Coroutine Error:" + exception.getMessage() + "; coroutineContext:" + context + " --", exception);
         ToastUtil.showMessage(exception);
      }
   }
}
