package app.torralor;

import android.os.Bundle;
import android.view.View;

import androidx.compose.ui.platform.u_2;

import app.dataresult.DataResult;

import app.ui.common.InfoDialog;

import app.ui2.ArchExtensionsKt;

import ff.m_2;

import java.util.ArrayList;
import java.util.Objects;

import pg.l_2;

import se.valreria.business.R;
import se.valreria.business.repository.model.SwishNumber;
import se.valreria.business.torralor.create.CreateTorraLorFragment;

import logging.AppLogger;

import x2.e_2;

/**
 * action 0 and 1 pick the start and end dates; any other value validates the whole form and then
 * saves or asks for confirmation.
 */
public final class TorraLorDateClickListener implements View.OnClickListener {
    public final CreateTorraLorFragment fragment;
    public final int action;

    public TorraLorDateClickListener(CreateTorraLorFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        if (action == 0) {
            CreateTorraLorFragment fragment = this.fragment;
            int flag = CreateTorraLorFragment.defaultFlag;
            e_2.g(fragment, "this$0");
            pg.d_2 selectedDate = fragment.getViewModel().startDate.d();
            DatePickerDialogFragment picker = new DatePickerDialogFragment();
            // The current date is passed as the selection only when one is set.
            if (selectedDate != null) {
                Bundle args = new Bundle();
                args.putSerializable("selected.date", selectedDate);
                picker.x0(args);
            }
            picker.callback = new SetStartDateAction(fragment);
            picker.M0(fragment.A(), "DatePicker");
        } else if (action == 1) {
            CreateTorraLorFragment fragment = this.fragment;
            int flag = CreateTorraLorFragment.defaultFlag;
            e_2.g(fragment, "this$0");
            pg.d_2 selectedDate = fragment.getViewModel().endDate.d();
            DatePickerDialogFragment picker = new DatePickerDialogFragment();
            if (selectedDate != null) {
                Bundle args = new Bundle();
                args.putSerializable("selected.date", selectedDate);
                picker.x0(args);
            }
            picker.callback = new SetEndDateAction(fragment);
            picker.M0(fragment.A(), "DatePicker");
        } else {
            CreateTorraLorFragment fragment = this.fragment;
            int flag = CreateTorraLorFragment.defaultFlag;
            e_2.g(fragment, "this$0");
            fragment.hideKeyboard();
            CreateTorraLorViewModel viewModel = fragment.getViewModel();
            Objects.requireNonNull(viewModel);
            // Every missing field adds its own error; the checks do not stop at the first one.
            ArrayList<CreateTorraLorViewModel.ValidationError> errors = new ArrayList<>();
            if (viewModel.startDateInput.d() == null) {
                errors.add(CreateTorraLorViewModel.ValidationError.MissingStartDate.instance);
            }
            if (viewModel.startTimeInput.d() == null) {
                errors.add(CreateTorraLorViewModel.ValidationError.MissingStartTime.instance);
            }
            if (viewModel.endDateInput.d() == null) {
                errors.add(CreateTorraLorViewModel.ValidationError.MissingEndDate.instance);
            }
            if (viewModel.endTimeInput.d() == null) {
                errors.add(CreateTorraLorViewModel.ValidationError.MissingEndTime.instance);
            }
            CharSequence name = viewModel.nameInput.d();
            // A null name, or one for which m_2.k0 is true, counts as missing.
            if (name == null || m_2.k0(name)) {
                errors.add(CreateTorraLorViewModel.ValidationError.MissingName.instance);
            }
            if (viewModel.numberInput.d() == null) {
                errors.add(CreateTorraLorViewModel.ValidationError.MissingNumber.instance);
            }
            pg.d_2 startDate = viewModel.startDateInput.d();
            pg.d_2 endDate = viewModel.endDateInput.d();
            pg.f_2 endTime = viewModel.endTimeInput.d();
            // At most one range error is added; the checks run in order and the first that fails
            // decides.
            CreateTorraLorViewModel.ValidationError rangeError;
            if (endDate != null && endDate.O0(pg.d_2.V0())) {
                rangeError = CreateTorraLorViewModel.ValidationError.EndDateInPast.instance;
            } else {
                boolean endTimePassed = false;
                // The end-time check runs only when the end date equals V0() and an end time is
                // set.
                if (endDate != null && e_2.b(pg.d_2.V0(), endDate) && endTime != null) {
                    pg.f_2 unusedTime = pg.f_2.y;
                    pg.k_2 zone = pg.k_2.p();
                    pg.c_2 now = pg.c_2.C0(System.currentTimeMillis());
                    l_2 offset = zone.j().a(now);
                    // Seconds since local midnight
                    long secondOfDay = (now.u % 86400L + offset.u) % 86400L;
                    // Java's % keeps the sign, so a negative remainder such as -3600 is shifted to
                    // 82800.
                    endTimePassed = endTime.z0(pg.f_2.E0(secondOfDay < 0L ? secondOfDay + 86400L : secondOfDay, now.v));
                }
                if (endTimePassed) {
                    rangeError = CreateTorraLorViewModel.ValidationError.EndTimeInPast.instance;
                } else if (startDate != null && endDate != null) {
                    pg.i_2 unusedPeriod = pg.i_2.x;
                    // Period from start date to end date as years, months and days
                    pg.d_2 end = pg.d_2.I0(endDate);
                    // When the month and day differences have opposite signs, one month is moved
                    // into days below so both share a sign.
                    long totalMonths = end.N0() - startDate.N0();
                    int days = end.w - startDate.w;
                    if (totalMonths > 0L && days < 0) {
                        totalMonths -= 1L;
                        pg.d_2 shiftedStart = startDate.c1(totalMonths);
                        days = (int) (end.C0() - shiftedStart.C0());
                    } else if (totalMonths < 0L && days > 0) {
                        totalMonths += 1L;
                        days -= end.Q0();
                    }
                    // For example, 14 months gives 1 year and 2 months.
                    long years = totalMonths / 12L;
                    int months = (int) (totalMonths % 12L);
                    int wholeYears = u_2.B(years);
                    pg.i_2 period;
                    // All-zero periods reuse the shared pg.i_2.x instance.
                    if ((wholeYears | months | days) == 0) {
                        period = pg.i_2.x;
                    } else {
                        period = new pg.i_2(wholeYears, months, days);
                    }
                    // A negative part in any field is reported as EndDateBeforeStartDate.
                    if (period.u < 0 || period.v < 0 || period.w < 0) {
                        rangeError = CreateTorraLorViewModel.ValidationError.EndDateBeforeStartDate.instance;
                    } else {
                        AppLogger.log("Comparing start and end datetime");
                        pg.f_2 startTime = viewModel.startTimeInput.d();
                        Boolean endAfterStart;
                        pg.f_2 endTimeValue;
                        // If either time is missing, the comparison gives null and no error is
                        // added.
                        if (startTime != null && (endTimeValue = viewModel.endTimeInput.d()) != null) {
                            pg.c_2 startInstant = pg.e_2.N0(startDate, startTime).u0(pg.k_2.p()).B0();
                            e_2.f(startInstant, "of(dateStart, timeStart)\u2026temDefault()).toInstant()");
                            pg.c_2 endInstant = pg.e_2.N0(endDate, endTimeValue).u0(pg.k_2.p()).B0();
                            e_2.f(endInstant, "of(dateEnd, timeEnd).atZ\u2026temDefault()).toInstant()");
                            endAfterStart = endInstant.compareTo(startInstant) > 0;
                        } else {
                            endAfterStart = null;
                        }
                        // Equal start and end instants count as EndBeforeStart, because only a
                        // strictly later end passes.
                        if (endAfterStart == null ? false : !endAfterStart.booleanValue()) {
                            rangeError = CreateTorraLorViewModel.ValidationError.EndBeforeStart.instance;
                        } else {
                            rangeError = null;
                        }
                    }
                } else {
                    rangeError = null;
                }
            }
            if (rangeError != null) {
                errors.add(rangeError);
            }
            boolean valid;
            // Errors are posted only when there are any; an empty list leaves validationErrors
            // unchanged.
            if (!errors.isEmpty()) {
                viewModel.validationErrors.l(errors);
                valid = false;
            } else {
                valid = true;
            }
            if (valid) {
                SwishNumber number = fragment.getViewModel().selectedNumber.d();
                // Commerce or payout numbers go through a confirmation dialog that carries
                // SaveAction; any other number saves straight away.
                if (number != null && number.isCommerceOrPayout()) {
                    InfoDialog infodialog = new InfoDialog(fragment.r0());
                    int titleRes = R.string.Commerce_torralor_popup_title;
                    int messageRes = R.string.Commerce_torralor_popup;
                    int positiveRes = R.string.Commerce_torralor_popup_yes;
                    int negativeRes = R.string.Commerce_torralor_popup_cancel;
                    // 1988 marks the arguments left at their defaults
                    infodialog.showInfoDialog(titleRes, messageRes, null, positiveRes, negativeRes, new SaveAction(fragment), null, null, null, false, null);
                } else {
                    CreateTorraLorViewModel shiftViewModel = fragment.getViewModel();
                    // saveState is set to Loading before the save task is launched.
                    shiftViewModel.saveState.l(DataResult.Loading.instance);
                    ArchExtensionsKt.launch(shiftViewModel, new CreateTorraLorTask(shiftViewModel, null));
                }
            }
        }
    }
}
