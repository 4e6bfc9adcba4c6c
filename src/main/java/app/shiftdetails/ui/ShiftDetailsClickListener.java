/*
 * Handles clicks on the shift details screen, with behaviour chosen by the mode given at
 * construction. In mode 0 it reads the shift the view model currently holds. A started shift leads
 * to a seller login whose result goes to a ShiftDetailsStateObserver. A missing or unstarted shift
 * is saved and the screen is closed. Any other mode only closes the screen.
 */
package app.shiftdetails.ui;

import android.view.View;

import java.util.Objects;

import app.dataresult.DataResult;

import app.ui2.FragmentExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

import seller.model.SellerSaleShift;

import se.valreria.business.login.seller.shifts.details.ShiftDetailsFragment;

public final class ShiftDetailsClickListener implements View.OnClickListener {

    /**
     * 0 selects the shift branch. Every other value takes the default branch, which only closes
     * the screen.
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
                Intrinsics.checkNotNullParameter(shiftDetailsFragment, "this$0");
                DataResult<SellerSaleShift> shiftResult = shiftDetailsFragment.getViewModel().getShiftResult().getValue();
                // A result that is not yet set, or one carrying no data, leaves shift null; that
                // counts as not started and takes the save-and-close branch.
                SellerSaleShift shift = shiftResult != null ? shiftResult.data() : null;
                // A loaded shift is always active (not deleted); whether it has begun is isStarted().
                boolean isStarted = shift != null && shift.isStarted();
                if (isStarted) {
                    ShowShiftViewModel showShiftViewModel = shiftDetailsFragment.getViewModel();
                    Objects.requireNonNull(showShiftViewModel);
                    // The login result is handed to ShiftDetailsStateObserver; this branch does
                    // not close the screen itself.
                    FragmentExtensionsKt.observe(shiftDetailsFragment, showShiftViewModel.loginSeller(), new ShiftDetailsStateObserver(shiftDetailsFragment));
                } else {
                    ShowShiftViewModel showShiftViewModel = shiftDetailsFragment.getViewModel();
                    Objects.requireNonNull(showShiftViewModel);
                    // The shift is stored before the screen is closed.
                    showShiftViewModel.saveShift();
                    shiftDetailsFragment.getViewModel().close();
                }
                break;
            }
            default: {
                ShiftDetailsFragment shiftDetailsFragment = this.fragment;
                int noValue = ShiftDetailsFragment.NO_VALUE;
                Intrinsics.checkNotNullParameter(shiftDetailsFragment, "this$0");
                // No shift state is read on this path, so the screen closes even when the shift is
                // started.
                shiftDetailsFragment.getViewModel().close();
                break;
            }
        }
    }
}
