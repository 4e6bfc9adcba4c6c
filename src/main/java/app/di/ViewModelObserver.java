package app.di;

import androidx.lifecycle.c0_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;

import app.dataresult.DataResult;
import app.livedata.event.Event;
import dordavex.ui.PuckScanFragment;
import se.valreria.business.MainViewModel;

/**
 * kind picks both the target type and the behaviour; kinds above 2 drive the puck scan flash
 * button.
 */
public final class ViewModelObserver implements f0_2 {
    public final Object target;
    public final int kind;

    public ViewModelObserver(Object $target, int $kind) {
        this.kind = $kind;
        this.target = $target;
    }

    @Override
    public final void a(Object item) {
        switch (kind) {
            case 0: {
                MainViewModel this_with = (MainViewModel) target;
                Boolean it = (Boolean) item;
                x2.e_2.g(this_with, "this$0");
                // A false value clears the session before publishing LOGGED_OUT.
                if (!it) {
                    this_with.userRepository.clearSession();
                    this_with.mutableLoginState.l(new Event<>(MainViewModel.LoginState.LOGGED_OUT));
                }
                return;
            }
            case 1: {
                ve.l_2 $observer = (ve.l_2) target;
                Object it = (Object) item;
                x2.e_2.g($observer, "$observer");
                // Null values are dropped and never reach the observer.
                if (it != null) {
                    $observer.M(it);
                }
                return;
            }
            case 2: {
                e0_2 this_with = (c0_2) target;
                Event event = (Event) item;
                x2.e_2.g(this_with, "$this_apply");
                // Only an error result resets the flag to false; other results leave it unchanged.
                if (event.content instanceof DataResult.Error) {
                    this_with.l(Boolean.FALSE);
                }
                return;
            }
            default: {
                PuckScanFragment this_with = (PuckScanFragment) target;
                Boolean it = (Boolean) item;
                int i = PuckScanFragment.ZERO;
                x2.e_2.g(this_with, "this$0");
                this_with.getBinding().flashButton.setSelected(x2.e_2.b(it, Boolean.TRUE));
                return;
            }
        }
    }
}
