/*
 * Single observer class whose behaviour is chosen by `kind`. Kind 0 handles login loss, kind 1
 * forwards non-null values to a function, kind 2 maps error events to false, and any other kind
 * marks the torch button selected.
 */
package app.di;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.dataresult.DataResult;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.livedata.event.Event;
import dordavex.ui.PuckScanFragment;
import se.valreria.business.MainViewModel;

public final class ViewModelObserver implements Observer<Object> {
    public final Object target;
    public final int kind;

    public ViewModelObserver(Object $target, int $kind) {
        this.kind = $kind;
        this.target = $target;
    }

    @Override
    public final void onChanged(Object item) {
        switch (kind) {
            case 0: {
                MainViewModel this_with = (MainViewModel) target;
                Boolean it = (Boolean) item;
                Intrinsics.checkNotNullParameter(this_with, "this$0");
                // Only a false value acts: it clears the stored session and then publishes a
                // LOGGED_OUT event. A null value throws when unboxed.
                if (!it) {
                    this_with.getUserRepository().clearSession();
                    this_with.getMutableLoginState().setValue(new Event<>(MainViewModel.LoginState.LOGGED_OUT));
                }
                return;
            }
            case 1: {
                Function1 $observer = (Function1) target;
                Object it = (Object) item;
                Intrinsics.checkNotNullParameter($observer, "$observer");
                // Null values are dropped, so the wrapped function only ever receives non-null
                // input.
                if (it != null) {
                    $observer.invoke(it);
                }
                return;
            }
            case 2: {
                MutableLiveData this_with = (MediatorLiveData) target;
                Event event = (Event) item;
                Intrinsics.checkNotNullParameter(this_with, "$this_apply");
                // Only an Error content sets the mediator to FALSE; success or other results leave
                // its value unchanged.
                if (event.getContent() instanceof DataResult.Error) {
                    this_with.setValue(Boolean.FALSE);
                }
                return;
            }
            default: {
                PuckScanFragment this_with = (PuckScanFragment) target;
                Boolean it = (Boolean) item;
                Intrinsics.checkNotNullParameter(this_with, "this$0");
                // Selected only for TRUE; both null and FALSE deselect the torch button.
                this_with.getBinding().getBtnTorch().setSelected(Intrinsics.areEqual(it, Boolean.TRUE));
                return;
            }
        }
    }
}
