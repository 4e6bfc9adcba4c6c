/*
 * RxJava helpers: one builds a Scheduler from a Callable, and the other reports an error to the
 * current thread's uncaught-exception handler.
 */
package app.rx;

import io.reactivex.internal.util.ExceptionHelper;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;

import java.util.Objects;
import java.util.concurrent.Callable;

import io.reactivex.Scheduler;

public final class RxPlugins {
   public static Scheduler createScheduler(Callable<Scheduler> callable) {
      // A null result throws inside the try, so it also goes through ExceptionHelper.wrapOrThrow.
      // That call rethrows Errors and RuntimeExceptions and wraps checked exceptions in a
      // RuntimeException.
      try {
         Object result = callable.call();
         Objects.requireNonNull(result, "Scheduler Callable result can't be null");
         return (Scheduler) result;
      } catch (Throwable throwable) {
         throw ExceptionHelper.wrapOrThrow(throwable);
      }
   }

   public static void reportError(Throwable th) {
      // A null error becomes a NullPointerException, and the listed kinds pass through unwrapped.
      if(th == null) {
         th = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
      } else if(!(th instanceof OnErrorNotImplementedException) && !(th instanceof MissingBackpressureException) && !(th instanceof IllegalStateException) && !(th instanceof NullPointerException) && !(th instanceof IllegalArgumentException) && !(th instanceof CompositeException)) {
         // Errors that are not of a known kind are reported as undeliverable
         th = new UndeliverableException(th);
      }

      // The trace is printed before the handler runs, so it is output whatever the handler does.
      th.printStackTrace();
      Thread thread = Thread.currentThread();
      thread.getUncaughtExceptionHandler().uncaughtException(thread, th);
   }
}
