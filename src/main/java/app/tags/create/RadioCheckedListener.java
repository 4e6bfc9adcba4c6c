package app.tags.create;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.Map;

import se.valreria.business.tags.create.TagColorPickerView;

import ve.l_2;

import x2.e_2;

public final class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final TagColorPickerView colorPickerView;
    public final RadioButton button;
    public final Map.Entry entry;

    public RadioCheckedListener(TagColorPickerView tagColorPickerView, RadioButton radioButton, Map.Entry entry) {
        this.colorPickerView = tagColorPickerView;
        this.button = radioButton;
        this.entry = entry;
    }

    /**
     * Only checking reacts. The buttons unchecked below call back here with false and return at
     * once, so there is no recursion.
     */
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        TagColorPickerView tagColorPickerView = this.colorPickerView;
        RadioButton radioButton = this.button;
        Map.Entry entry = this.entry;
        int colorPickerInit = TagColorPickerView.classInit;
        e_2.g(tagColorPickerView, "this$0");
        e_2.g(radioButton, "$button");
        e_2.g(entry, "$it");
        if (z) {
            String key = (String) entry.getKey();
            // The colour key is reported before the other buttons are cleared. With no callback
            // set, the buttons are still cleared.
            l_2 function1 = tagColorPickerView.onColorSelected;
            if (function1 != null) {
                function1.M(key);
            }
            // Uncheck every other button of the picker
            ArrayList<RadioButton> otherButtons = new ArrayList<>();
            // Buttons are matched by view id, so any button sharing this button's id stays
            // checked.
            for (Object value : tagColorPickerView.buttons.values()) {
                RadioButton candidate = (RadioButton) value;
                if (candidate.getId() != radioButton.getId()) {
                    otherButtons.add(candidate);
                }
            }
            for (RadioButton otherButton : otherButtons) {
                otherButton.setChecked(false);
            }
        }
    }
}
