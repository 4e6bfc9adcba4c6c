package app.shiftdetails.ui;

import android.view.View;

import androidx.compose.ui.platform.u_2;

import java.util.Objects;

import app.dataresult.DataResult;

import app.ui2.ArchExtensionsKt;
import app.ui2.FragmentExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

import seller.model.SellerSaleShift;

import se.valreria.business.login.seller.shifts.details.ShiftDetailsFragment;

public final class ShiftDetailsClickListener implements View.OnClickListener {

    /**
     * 0 selects the shift branch. Every other value takes the default branch, which only calls
     * u_2.u.
     */
    public final int mode;
    public final ShiftDetailsFragment fragment;
    public ShiftDetailsClickListener(ShiftDetailsFragment shiftDetailsFragment, int mode) {
        this.mode = mode;
        this.fragment = shiftDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ShiftDetailsFragment shiftDetailsFragment = this.fragment;
                int noValue = ShiftDetailsFragment.NO_VALUE;
                // Fails with the label "this$0" if the fragment is null.
                Intrinsics.checkNotNullParameter(shiftDetailsFragment, "this$0");
                DataResult<SellerSaleShift> shiftResult = shiftDetailsFragment.getViewModel().shiftResult.getValue();
                // No result yet, or a result without data, counts as a shift that is not active.
                SellerSaleShift shift = shiftResult != null ? shiftResult.getData() : null;
                boolean isStarted = shift != null && shift.isActive();
                if (isStarted) {
                    ShowShiftViewModel showShiftViewModel = shiftDetailsFragment.getViewModel();
                    Objects.requireNonNull(showShiftViewModel);
                    // The flow is observed through the fragment, so ShiftDetailsStateObserver only
                    // receives updates while the fragment's lifecycle allows.
                    FragmentExtensionsKt.observe(shiftDetailsFragment, ArchExtensionsKt.asLiveData(showShiftViewModel, 0L, new LoginToShiftCoroutine(showShiftViewModel, null), 1), new ShiftDetailsStateObserver(shiftDetailsFragment));
                } else {
                    ShowShiftViewModel showShiftViewModel = shiftDetailsFragment.getViewModel();
                    Objects.requireNonNull(showShiftViewModel);
                    // The coroutine is launched before u_2.u is called on the fragment.
                    ArchExtensionsKt.launchCoroutine(showShiftViewModel, new ShiftActionCoroutine(showShiftViewModel, null));
                    u_2.u(shiftDetailsFragment);
                }
                break;
            }
            default: {
                ShiftDetailsFragment shiftDetailsFragment = this.fragment;
                int noValue = ShiftDetailsFragment.NO_VALUE;
                Intrinsics.checkNotNullParameter(shiftDetailsFragment, "this$0");
                u_2.u(shiftDetailsFragment);
                break;
            }
        }
    }
}
