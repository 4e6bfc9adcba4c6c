/*
 * Click handler for views of CreateTorraLorFragment, where action selects the behaviour. 0 calls
 * the fragment's openOrgPicker, 1 opens a time picker for the start time, and any other value
 * opens one for the end time. Each time picker is seeded with the view model's current value, if
 * there is one, and gets a callback built on the fragment that receives the chosen time.
 */
package app.torralor;

import android.os.Bundle;
import android.view.View;

import se.valreria.business.torralor.create.CreateTorraLorFragment;

import java.util.Objects;

import org.threeten.bp.LocalTime;

public final class TorraLorClickListener implements View.OnClickListener {
    public final CreateTorraLorFragment fragment;
    /**
     * Fixed at construction. Every value other than 0 and 1 falls through to the end-time branch.
     */
    public final int action;

    public TorraLorClickListener(CreateTorraLorFragment fragment, int action) {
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
            fragment.openOrgPicker();
        } else if (action == 1) {
            CreateTorraLorFragment fragment = this.fragment;
            int flag = CreateTorraLorFragment.defaultFlag;
            Objects.requireNonNull(fragment, "this$0");
            LocalTime selectedTime = fragment.getViewModel().getStartTime().getValue();
            TimePickerDialogFragment picker = new TimePickerDialogFragment();
            // With no time set yet, the picker gets no arguments at all, so there is no
            // "selected.time" key.
            if (selectedTime != null) {
                Bundle args = new Bundle();
                args.putSerializable("selected.time", selectedTime);
                picker.setArguments(args);
            }
            // The callback is assigned before show, so it is already present when the dialog is
            // displayed. The end-time branch differs only in reading getEndTime and using
            // SetEndTimeAction.
            picker.callback = new SetStartTimeAction(fragment);
            // The dialog is added to the fragment's parent fragment manager under the tag
            // "TimePicker".
            picker.show(fragment.getParentFragmentManager(), "TimePicker");
        } else {
            CreateTorraLorFragment fragment = this.fragment;
            int flag = CreateTorraLorFragment.defaultFlag;
            Objects.requireNonNull(fragment, "this$0");
            LocalTime selectedTime = fragment.getViewModel().getEndTime().getValue();
            TimePickerDialogFragment picker = new TimePickerDialogFragment();
            if (selectedTime != null) {
                Bundle args = new Bundle();
                args.putSerializable("selected.time", selectedTime);
                picker.setArguments(args);
            }
            picker.callback = new SetEndTimeAction(fragment);
            picker.show(fragment.getParentFragmentManager(), "TimePicker");
        }
    }
}
