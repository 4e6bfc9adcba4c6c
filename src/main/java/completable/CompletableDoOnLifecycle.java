/*
 * Wraps a source Completable so that callbacks run at subscription, completion, error, after
 * either terminal event, at termination and on disposal. subscribeActual subscribes the source
 * with an inner observer, which is also the disposable the downstream receives. That observer's
 * upstream field doubles as state. It is null before subscription, holds the real disposable
 * afterwards, and holds the DISPOSED marker once the onSubscribe callback has failed. Once it
 * holds DISPOSED, later terminal events no longer reach the downstream.
 */
package completable;

import errors.ErrorUtils;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.ProtocolViolationException;

import app.rx.RxPlugins;

public final class CompletableDoOnLifecycle extends reactive.Completable {
    public final functions.Action onAfterComplete;
    public final functions.Action onComplete;
    public final functions.Action onDispose;
    public final functions.Consumer<? super Throwable> onError;
    public final functions.Consumer<? super disposables.Disposable> onSubscribe;
    public final functions.Action onTerminate;
    public final reactive.Completable source;

    public CompletableDoOnLifecycle(reactive.Completable source, functions.Consumer<? super disposables.Disposable> onSubscribe, functions.Consumer<? super Throwable> onError, functions.Action onComplete, functions.Action onAfterComplete, functions.Action onTerminate, functions.Action onDispose) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onAfterComplete = onAfterComplete;
        this.onTerminate = onTerminate;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(reactive.CompletableObserver observer) {
        this.source.subscribe(new DoOnLifecycleObserver(observer));
    }

    public final class DoOnLifecycleObserver implements reactive.CompletableObserver, disposables.Disposable {
        public final reactive.CompletableObserver downstream;
        public disposables.Disposable upstream;

        public DoOnLifecycleObserver(reactive.CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onComplete() {
            // Completion is dropped after a failed onSubscribe, because the downstream has already
            // received that failure as its error.
            if (this.upstream != internaldisposables.DisposableHelper.DISPOSED) {
                try {
                    // onComplete and onAfterComplete both run before the downstream hears
                    // anything. If either throws, the downstream gets that error instead of
                    // completion, and the return skips onTerminate.
                    CompletableDoOnLifecycle.this.onComplete.run();
                    CompletableDoOnLifecycle.this.onAfterComplete.run();
                } catch (Throwable th) {
                    ErrorUtils.throwIfFatal(th);
                    this.downstream.onError(th);
                    return;
                }
                this.downstream.onComplete();
                try {
                    // onTerminate runs after the downstream has been notified, so a failure here
                    // can no longer go downstream and is sent to the global handler instead.
                    CompletableDoOnLifecycle.this.onTerminate.run();
                } catch (Throwable th2) {
                    ErrorUtils.throwIfFatal(th2);
                    RxPlugins.reportError(th2);
                }
            }
        }

        @Override
        public void onError(Throwable th) {
            // After a failed onSubscribe the downstream has already terminated, so a late source
            // error is reported globally.
            if (this.upstream == internaldisposables.DisposableHelper.DISPOSED) {
                RxPlugins.reportError(th);
                return;
            }
            try {
                // If onError throws, onAfterComplete is skipped.
                CompletableDoOnLifecycle.this.onError.accept(th);
                CompletableDoOnLifecycle.this.onAfterComplete.run();
            } catch (Throwable th2) {
                ErrorUtils.throwIfFatal(th2);
                // A callback failure is added to the source error, not put in its place. For
                // example, source error A and callback error B reach the downstream as one
                // CompositeException holding A and B.
                th = new CompositeException(th, th2);
            }
            this.downstream.onError(th);
            try {
                CompletableDoOnLifecycle.this.onTerminate.run();
            } catch (Throwable th3) {
                ErrorUtils.throwIfFatal(th3);
                RxPlugins.reportError(th3);
            }
        }

        @Override
        public void onSubscribe(disposables.Disposable disposable) {
            try {
                // If this callback throws, the upstream is disposed and the state becomes
                // DISPOSED. The downstream then gets an empty disposable followed by the error, so
                // it still sees onSubscribe before any terminal event.
                CompletableDoOnLifecycle.this.onSubscribe.accept(disposable);
            } catch (Throwable th) {
                ErrorUtils.throwIfFatal(th);
                disposable.dispose();
                this.upstream = internaldisposables.DisposableHelper.DISPOSED;
                reactive.CompletableObserver observer = this.downstream;
                observer.onSubscribe(internaldisposables.EmptyDisposable.INSTANCE);
                observer.onError(th);
                return;
            }
            disposables.Disposable current = this.upstream;
            // A second onSubscribe breaks the one-subscription rule. The new disposable is
            // disposed and a ProtocolViolationException is reported, while the first disposable
            // stays in place.
            if (current != null) {
                disposable.dispose();
                RxPlugins.reportError(new ProtocolViolationException("Disposable already set!"));
                return;
            }
            this.upstream = disposable;
            this.downstream.onSubscribe(this);
        }

        @Override
        public void dispose() {
            try {
                // A failing onDispose is reported globally and never prevents the upstream from
                // being disposed.
                CompletableDoOnLifecycle.this.onDispose.run();
            } catch (Throwable th) {
                ErrorUtils.throwIfFatal(th);
                RxPlugins.reportError(th);
            }
            this.upstream.dispose();
        }
    }
}
