/*
 * Provides one process-wide TaskExecutor that forwards disk I/O work, main-thread checks and
 * main-thread posts to a replaceable delegate, which starts as a ThreadPoolDispatcher.
 */
package util;

import androidx.arch.core.executor.TaskExecutor;

import java.util.concurrent.Executor;

public class TaskDispatcher extends TaskExecutor {
    public static volatile TaskDispatcher instance;
    public TaskExecutor delegate;
    /**
     * Looks up the singleton on every execute, so replacing the delegate redirects later tasks
     * too.
     */
    public static final Executor executor = new Executor() {
        public void execute(Runnable command) {
            TaskDispatcher.getInstance().delegate.executeOnDiskIO(command);
        }
    };

    public TaskDispatcher() {
        delegate = new ThreadPoolDispatcher();
    }

    public void executeOnDiskIO(Runnable task) {
        delegate.executeOnDiskIO(task);
    }

    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    public void postToMainThread(Runnable task) {
        delegate.postToMainThread(task);
    }

    /**
     * Returns an instance of the TaskDispatcher.
     *
     * @return The instance of the TaskDispatcher.
     */
    public static TaskDispatcher getInstance() {
        if (instance != null) {
            return instance;
        }
        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two racing threads from creating two instances.
        synchronized (TaskDispatcher.class) {
            if (instance == null) {
                instance = new TaskDispatcher();
            }
        }
        return instance;
    }
}
