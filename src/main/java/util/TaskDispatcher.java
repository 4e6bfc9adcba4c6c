package util;

import java.util.concurrent.Executor;

public class TaskDispatcher extends pd.a_2 {
    public static volatile TaskDispatcher instance;
    public pd.a_2 delegate;
    /**
     * delegate is read again on every execute. If it is replaced later, tasks sent afterwards go
     * to the new delegate.
     */
    public static final Executor executor = new Executor() {
        public void execute(Runnable command) {
            TaskDispatcher.getInstance().delegate.V(command);
        }
    };

    public TaskDispatcher() {
        delegate = new ThreadPoolDispatcher();
    }

    public void V(Runnable task) {
        delegate.V(task);
    }

    public boolean b0() {
        return delegate.b0();
    }

    public void g0(Runnable task) {
        delegate.g0(task);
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
        // This is double-checked locking. It relies on instance being volatile, so other threads
        // never see a half-built dispatcher.
        synchronized (TaskDispatcher.class) {
            if (instance == null) {
                instance = new TaskDispatcher();
            }
        }
        return instance;
    }
}
