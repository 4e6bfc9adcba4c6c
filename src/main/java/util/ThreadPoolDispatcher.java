/*
 * Runs disk I/O tasks on a fixed pool of four threads and posts tasks to the Android main thread
 * through a lazily created Handler. The handler is built once, under a lock, on the first post. An
 * asynchronous handler is preferred, so posted tasks are not held back by synchronization
 * barriers.
 */
package util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.arch.core.executor.TaskExecutor;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolDispatcher extends TaskExecutor {
    public final Object lock = new Object();
    public final ExecutorService diskIoExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {

        public final AtomicInteger counter = new AtomicInteger(0);

        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Threads are named arch_disk_io_0, arch_disk_io_1 and so on, counting up for each
            // thread the pool creates.
            thread.setName(String.format("arch_disk_io_%d", counter.getAndIncrement()));
            return thread;
        }
    });

    public volatile Handler mainHandler;

    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler.createAsync(looper);
        }

        // Older releases only expose the async Handler constructor through reflection
        try {
            return Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                    .newInstance(looper, null, true);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }

    public void executeOnDiskIO(Runnable task) {
        diskIoExecutor.execute(task);
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void postToMainThread(Runnable task) {
        // The volatile field and the second check inside the lock keep several threads that post
        // first at the same time from creating more than one handler.
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = createHandler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(task);
    }
}
