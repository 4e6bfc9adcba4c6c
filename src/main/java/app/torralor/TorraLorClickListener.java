package app.torralor;

import android.os.Bundle;
import android.view.View;

import se.valreria.business.torralor.create.CreateTorraLorFragment;

import x2.e_2;

/**
 * action 0 opens the organisation picker, 1 picks the start time, and any other value picks the
 * end time.
 */
public final class TorraLorClickListener implements View.OnClickListener {
    public final CreateTorraLorFragment fragment;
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
            e_2.g(fragment, "this$0");
            fragment.openOrgPicker();
        } else if (action == 1) {
            CreateTorraLorFragment fragment = this.fragment;
            int flag = CreateTorraLorFragment.defaultFlag;
            e_2.g(fragment, "this$0");
            pg.f_2 selectedTime = fragment.getViewModel().startTime.d();
            TimePickerDialogFragment picker = new TimePickerDialogFragment();
            // The picker gets the current start time as its selection only when one is set;
            // otherwise it opens with no arguments.
            if (selectedTime != null) {
                Bundle args = new Bundle();
                args.putSerializable("selected.time", selectedTime);
                picker.x0(args);
            }
            // The callback is assigned before the dialog is shown under the "TimePicker" tag.
            picker.callback = new SetStartTimeAction(fragment);
            picker.M0(fragment.A(), "TimePicker");
        } else {
            CreateTorraLorFragment fragment = this.fragment;
            int flag = CreateTorraLorFragment.defaultFlag;
            e_2.g(fragment, "this$0");
            // Same steps as the start branch, but reads endTime and uses SetEndTimeAction.
            pg.f_2 selectedTime = fragment.getViewModel().endTime.d();
            TimePickerDialogFragment picker = new TimePickerDialogFragment();
            if (selectedTime != null) {
                Bundle args = new Bundle();
                args.putSerializable("selected.time", selectedTime);
                picker.x0(args);
            }
            picker.callback = new SetEndTimeAction(fragment);
            picker.M0(fragment.A(), "TimePicker");
        }
    }
}
