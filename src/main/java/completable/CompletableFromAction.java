/*
 * Runs an action synchronously at subscription time and then signals completion, or the action's
 * error, to the observer, unless the observer disposed in the meantime.
 */
package completable;

import errors.ErrorUtils;

import app.rx.RxPlugins;

public final class CompletableFromAction extends reactive.Completable {
    public final functions.Action action;

    public CompletableFromAction(functions.Action action) {
        this.action = action;
    }

    @Override
    public void subscribeActual(reactive.CompletableObserver observer) {
        Runnable runnable = internalfunctions.Functions.EMPTY_RUNNABLE;
        // The disposable wraps an empty runnable, so disposing it only flips its flag. The action
        // is never interrupted; the flag is checked once the action returns or throws.
        disposables.RunnableDisposable disposable = new disposables.RunnableDisposable(runnable);
        observer.onSubscribe(disposable);
        try {
            this.action.run();
        } catch (Throwable th) {
            ErrorUtils.throwIfFatal(th);
            // If disposal happened while the action ran, the error goes to the global handler
            // instead of to an observer that has already disposed.
            if (disposable.isDisposed()) {
                RxPlugins.reportError(th);
            } else {
                observer.onError(th);
            }
            return;
        }
        if (!disposable.isDisposed()) {
            observer.onComplete();
        }
    }
}
