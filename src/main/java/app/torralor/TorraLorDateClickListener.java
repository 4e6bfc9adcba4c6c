/*
 * Click handler for CreateTorraLorFragment. Action 0 and 1 open date pickers for the start and end
 * date, and any other value validates the form and saves. Validation reads the view model's input
 * values and collects one event per missing field plus at most one date-range event. If there is
 * any error, it publishes the list to validationErrorsInput and stops. With no errors, SaveAction
 * runs directly, or for a number whose isCommerceOrPayout is true, it is handed to an InfoDialog
 * instead.
 */
package app.torralor;

import android.os.Bundle;
import android.view.View;

import app.ui2.KeyboardExtensionsKtKt;

import app.ui.common.InfoDialog;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Objects;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.Period;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.temporal.ChronoField;

import se.valreria.business.R;
import se.valreria.business.repository.model.SwishNumber;
import se.valreria.business.torralor.create.CreateTorraLorFragment;

import logging.AppLogger;

import kotlin.jvm.internal.Intrinsics;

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
            Objects.requireNonNull(fragment, "this$0");
            LocalDate selectedDate = fragment.getViewModel().getStartDate().getValue();
            DatePickerDialogFragment picker = new DatePickerDialogFragment();
            if (selectedDate != null) {
                Bundle args = new Bundle();
                args.putSerializable("selected.date", selectedDate);
                picker.setArguments(args);
            }
            // SetStartDateAction is built on the fragment, so the picked date goes back through
            // it. Action 1 differs only in reading the end date and using SetEndDateAction.
            picker.callback = new SetStartDateAction(fragment);
            picker.show(fragment.getParentFragmentManager(), "DatePicker");
        } else if (action == 1) {
            CreateTorraLorFragment fragment = this.fragment;
            int flag = CreateTorraLorFragment.defaultFlag;
            Objects.requireNonNull(fragment, "this$0");
            LocalDate selectedDate = fragment.getViewModel().getEndDate().getValue();
            DatePickerDialogFragment picker = new DatePickerDialogFragment();
            if (selectedDate != null) {
                Bundle args = new Bundle();
                args.putSerializable("selected.date", selectedDate);
                picker.setArguments(args);
            }
            picker.callback = new SetEndDateAction(fragment);
            picker.show(fragment.getParentFragmentManager(), "DatePicker");
        } else {
            CreateTorraLorFragment fragment = this.fragment;
            int flag = CreateTorraLorFragment.defaultFlag;
            Objects.requireNonNull(fragment, "this$0");
            // The soft keyboard is closed before validation, whatever the outcome.
            KeyboardExtensionsKtKt.closeKeyboard(fragment.requireView());
            CreateTorraLorViewModel viewModel = fragment.getViewModel();
            Objects.requireNonNull(viewModel);
            // Each missing field adds its own event, so several can be reported in one click, in
            // the order they are checked here.
            ArrayList<CreateTorraLorViewModel.ViewEvent> errors = new ArrayList<>();
            if (viewModel.getStartDateInput().getValue() == null) {
                errors.add(CreateTorraLorViewModel.ViewEvent.StartDateMissing.INSTANCE);
            }
            if (viewModel.getStartTimeInput().getValue() == null) {
                errors.add(CreateTorraLorViewModel.ViewEvent.StartTimeMissing.INSTANCE);
            }
            if (viewModel.getEndDateInput().getValue() == null) {
                errors.add(CreateTorraLorViewModel.ViewEvent.EndDateMissing.INSTANCE);
            }
            if (viewModel.getEndTimeInput().getValue() == null) {
                errors.add(CreateTorraLorViewModel.ViewEvent.EndTimeMissing.INSTANCE);
            }
            CharSequence name = viewModel.getNameInput().getValue();
            // A null or blank name counts as missing.
            if (name == null || StringsKt.isBlank(name)) {
                errors.add(CreateTorraLorViewModel.ViewEvent.NameMissing.INSTANCE);
            }
            if (viewModel.getNumberInput().getValue() == null) {
                errors.add(CreateTorraLorViewModel.ViewEvent.NumberMissing.INSTANCE);
            }
            // The range checks run even when fields are missing, and each guards its own nulls, so
            // a range error can join the missing-field events.
            LocalDate startDate = viewModel.getStartDateInput().getValue();
            LocalDate endDate = viewModel.getEndDateInput().getValue();
            LocalTime endTime = viewModel.getEndTimeInput().getValue();
            CreateTorraLorViewModel.ViewEvent rangeError;
            // The range checks form a chain where the first match wins: end date before today,
            // then end time already passed today, then end date before start date, then end
            // date-time not after start date-time.
            if (endDate != null && endDate.isBefore(LocalDate.now())) {
                rangeError = CreateTorraLorViewModel.ViewEvent.EndDateBeforeToday.INSTANCE;
            } else {
                boolean endTimePassed = false;
                // The end-time check runs only when the end date is today and an end time is
                // set.
                if (endDate != null && Intrinsics.areEqual(LocalDate.now(), endDate) && endTime != null) {
                    // The current local time of day is derived from the epoch second and the
                    // zone's offset at this instant.
                    ZoneId zone = ZoneId.systemDefault();
                    Instant now = Instant.ofEpochMilli(System.currentTimeMillis());
                    ZoneOffset offset = zone.getRules().getOffset(now);
                    // Seconds since local midnight
                    long secondOfDay = (now.getEpochSecond() % 86400L + offset.getTotalSeconds()) % 86400L;
                    // A negative offset can leave the remainder below zero, and adding 86400 wraps
                    // it. For example, a remainder of 3600 with offset -18000 gives -14400, which
                    // becomes 72000, or 20:00. A remainder of 86000 with offset +3600 gives 89600
                    // % 86400 = 3200, or 00:53:20. Because isBefore is strict, an end time equal
                    // to now does not count as passed.
                    endTimePassed = endTime.isBefore(LocalTime.ofSecondOfDay(secondOfDay < 0L ? secondOfDay + 86400L : secondOfDay).withNano(now.getNano()));
                }
                if (endTimePassed) {
                    rangeError = CreateTorraLorViewModel.ViewEvent.EndTimeBeforeNow.INSTANCE;
                } else if (startDate != null && endDate != null) {
                    // Period from start date to end date as years, months and days
                    LocalDate end = LocalDate.from(endDate);
                    // Follows Period.between: months are counted on the proleptic month scale,
                    // then days are adjusted when their sign disagrees with the months. For
                    // example, a start on the 20th and an end on the 5th two months later give 2
                    // months and -15 days. The months drop to 1, and the days are counted from the
                    // start shifted by one month, giving 15 if that month has 30 days.
                    long totalMonths = end.getLong(ChronoField.PROLEPTIC_MONTH) - startDate.getLong(ChronoField.PROLEPTIC_MONTH);
                    int days = end.getDayOfMonth() - startDate.getDayOfMonth();
                    if (totalMonths > 0L && days < 0) {
                        totalMonths -= 1L;
                        LocalDate shiftedStart = startDate.plusMonths(totalMonths);
                        days = (int) (end.toEpochDay() - shiftedStart.toEpochDay());
                    } else if (totalMonths < 0L && days > 0) {
                        // Opposite case: a start on the 5th of the next month and an end on the
                        // 20th give -1 month and 15 days. The months become 0 and the days become
                        // 15 minus the end month's length, which is -15 for a 30-day month.
                        totalMonths += 1L;
                        days -= end.lengthOfMonth();
                    }
                    long years = totalMonths / 12L;
                    int months = (int) (totalMonths % 12L);
                    // Throws ArithmeticException if the year difference does not fit in an int.
                    int wholeYears = Math.toIntExact(years);
                    Period period;
                    // All-zero periods reuse the shared Period.ZERO instance.
                    if ((wholeYears | months | days) == 0) {
                        period = Period.ZERO;
                    } else {
                        period = Period.of(wholeYears, months, days);
                    }
                    // Any negative part means the end date lies before the start date. Equal dates
                    // yield Period.ZERO and move on to the time comparison.
                    if (period.getYears() < 0 || period.getMonths() < 0 || period.getDays() < 0) {
                        rangeError = CreateTorraLorViewModel.ViewEvent.EndDateBeforeStartDate.INSTANCE;
                    } else {
                        AppLogger.log("Comparing start and end datetime");
                        LocalTime startTime = viewModel.getStartTimeInput().getValue();
                        Boolean endAfterStart;
                        LocalTime endTimeValue;
                        if (startTime != null && (endTimeValue = viewModel.getEndTimeInput().getValue()) != null) {
                            // Both date-times are resolved in the system default zone and compared
                            // as instants, so an end equal to the start counts as not after it.
                            Instant startInstant = LocalDateTime.of(startDate, startTime).atZone(ZoneId.systemDefault()).toInstant();
                            Intrinsics.checkNotNullExpressionValue(startInstant, "of(dateStart, timeStart)\u2026temDefault()).toInstant()");
                            Instant endInstant = LocalDateTime.of(endDate, endTimeValue).atZone(ZoneId.systemDefault()).toInstant();
                            Intrinsics.checkNotNullExpressionValue(endInstant, "of(dateEnd, timeEnd).atZ\u2026temDefault()).toInstant()");
                            endAfterStart = endInstant.compareTo(startInstant) > 0;
                        } else {
                            // A missing start or end time leaves the order unknown. The null means
                            // only an explicit false produces EndBeforeStart, and the missing time
                            // has already been reported above.
                            endAfterStart = null;
                        }
                        if (endAfterStart == null ? false : !endAfterStart.booleanValue()) {
                            rangeError = CreateTorraLorViewModel.ViewEvent.EndBeforeStart.INSTANCE;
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
            // The whole list replaces the value of validationErrorsInput. When there are no
            // errors, that value is left as it was.
            if (!errors.isEmpty()) {
                viewModel.getValidationErrorsInput().setValue(errors);
                valid = false;
            } else {
                valid = true;
            }
            if (valid) {
                SwishNumber number = fragment.getViewModel().getNumber().getValue();
                // A commerce or payout number hands SaveAction to the dialog instead of invoking
                // it. A null or other number saves at once.
                if (number != null && number.isCommerceOrPayout()) {
                    InfoDialog infodialog = new InfoDialog(fragment.requireContext());
                    int titleRes = R.string.Commerce_torralor_popup_title;
                    int messageRes = R.string.Commerce_torralor_popup;
                    int positiveRes = R.string.Commerce_torralor_popup_yes;
                    int negativeRes = R.string.Commerce_torralor_popup_cancel;
                    // 1988 marks the arguments left at their defaults
                    infodialog.showInfoDialog(titleRes, messageRes, null, positiveRes, negativeRes, new SaveAction(fragment), null, null, null, false, null);
                } else {
                    new SaveAction(fragment).invoke();
                }
            }
        }
    }
}
