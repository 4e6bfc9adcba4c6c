/*
 * Subscribes to the source on the calling thread and delivers its completion or error to the
 * downstream from a task run on the given scheduler. The observer's own AtomicReference first
 * holds the upstream disposable, and a terminal event swaps it for the scheduled delivery task.
 * The error field carries the failure from onError over to run.
 */
package completable;

import java.util.concurrent.atomic.AtomicReference;

import reactive.Scheduler;

public final class CompletableSubscribeOn extends reactive.Completable {
    public final reactive.Completable source;
    public final Scheduler scheduler;

    public CompletableSubscribeOn(reactive.Completable source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(reactive.CompletableObserver observer) {
        this.source.subscribe(new SubscribeOnObserver(observer, this.scheduler));
    }

    public static final class SubscribeOnObserver extends AtomicReference<disposables.Disposable> implements reactive.CompletableObserver, disposables.Disposable, Runnable {
        public final reactive.CompletableObserver downstream;
        public Throwable error;
        public final Scheduler scheduler;

        public SubscribeOnObserver(reactive.CompletableObserver downstream, Scheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void onComplete() {
            // Replacing the upstream disposable with the scheduled task lets dispose cancel a
            // delivery that has not yet run.
            internaldisposables.DisposableHelper.replace(this, this.scheduler.scheduleDirect(this));
        }

        @Override
        public void onError(Throwable th) {
            // The error is stored before scheduling so that run, on the scheduler's thread, finds
            // it there; a null error in run means completion.
            this.error = th;
            internaldisposables.DisposableHelper.replace(this, this.scheduler.scheduleDirect(this));
        }

        @Override
        public void onSubscribe(disposables.Disposable disposable) {
            if (internaldisposables.DisposableHelper.setOnce(this, disposable)) {
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            internaldisposables.DisposableHelper.dispose(this);
        }

        @Override
        public void run() {
            Throwable th = this.error;
            if (th != null) {
                // The field is cleared before delivery so the observer stops holding the
                // throwable.
                this.error = null;
                this.downstream.onError(th);
                return;
            }
            this.downstream.onComplete();
        }
    }
}
