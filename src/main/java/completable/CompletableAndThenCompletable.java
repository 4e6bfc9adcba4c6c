/*
 * Subscribes to a source Completable from a task run on the given scheduler, and relays its
 * completion or error unchanged to the downstream observer. subscribeActual gives the downstream
 * its disposable before anything is scheduled, so a dispose can arrive before the source is even
 * subscribed. Two holders are kept: the observer's own AtomicReference holds the source's upstream
 * disposable, and the SequentialDisposable holds the scheduled task.
 */
package completable;

import java.util.concurrent.atomic.AtomicReference;

import reactive.Scheduler;

public final class CompletableAndThenCompletable extends reactive.Completable {
    public final reactive.Completable source;
    public final Scheduler scheduler;

    public CompletableAndThenCompletable(reactive.Completable source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(reactive.CompletableObserver observer) {
        // The observer's next field is this operator's own source, which run subscribes with the
        // observer itself as listener.
        AndThenObserver andThenObserver = new AndThenObserver(observer, this.source);
        observer.onSubscribe(andThenObserver);
        // the source is subscribed from the scheduled task
        disposables.Disposable task = this.scheduler.scheduleDirect(andThenObserver);
        // The task is kept apart from the observer's own reference because that slot is filled
        // later by the source's onSubscribe.
        internaldisposables.DisposableHelper.replace(andThenObserver.sequential, task);
    }

    public static final class AndThenObserver extends AtomicReference<disposables.Disposable> implements reactive.CompletableObserver, disposables.Disposable, Runnable {
        public final reactive.CompletableObserver downstream;
        public final reactive.Completable next;
        public final internaldisposables.SequentialDisposable sequential;

        public AndThenObserver(reactive.CompletableObserver downstream, reactive.Completable next) {
            this.downstream = downstream;
            this.next = next;
            this.sequential = new internaldisposables.SequentialDisposable();
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public void onSubscribe(disposables.Disposable disposable) {
            // setOnce keeps only the first upstream disposable it is given.
            internaldisposables.DisposableHelper.setOnce(this, disposable);
        }

        @Override
        public void dispose() {
            // Both holders must be disposed: the first stops a source that is already running, and
            // the second cancels the task if it has not run yet.
            internaldisposables.DisposableHelper.dispose(this);
            this.sequential.dispose();
        }

        @Override
        public void run() {
            this.next.subscribe(this);
        }
    }
}
