/*
 * Keeps a TagColorPickerView's color radio buttons mutually exclusive by hand. When one button
 * becomes checked, it reports the bound entry's key to the picker's onColorPicked callback. It
 * then unchecks every other button in the picker's colorButtons map. If those buttons carry this
 * listener too, their unchecking reaches them as calls with z false.
 */
package app.tags.create;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.Map;

import se.valreria.business.tags.create.TagColorPickerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final TagColorPickerView colorPickerView;
    public final RadioButton button;
    public final Map.Entry entry;

    public RadioCheckedListener(TagColorPickerView tagColorPickerView, RadioButton radioButton, Map.Entry entry) {
        this.colorPickerView = tagColorPickerView;
        this.button = radioButton;
        this.entry = entry;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        TagColorPickerView tagColorPickerView = this.colorPickerView;
        RadioButton radioButton = this.button;
        Map.Entry entry = this.entry;
        int colorPickerInit = TagColorPickerView.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(tagColorPickerView, "this$0");
        Intrinsics.checkNotNullParameter(radioButton, "$button");
        Intrinsics.checkNotNullParameter(entry, "$it");
        // Only the change to checked acts. An uncheck event returns without effect, so the
        // unchecking below cannot start a loop of callbacks.
        if (z) {
            String key = (String) entry.getKey();
            Function1<String, kotlin.Unit> function1 = tagColorPickerView.getOnColorPicked();
            // With no callback set, the key is not reported, but the other buttons are still
            // cleared.
            if (function1 != null) {
                function1.invoke(key);
            }
            // Uncheck every other button of the picker
            ArrayList<RadioButton> otherButtons = new ArrayList<>();
            for (Object value : tagColorPickerView.getColorButtons().values()) {
                RadioButton candidate = (RadioButton) value;
                // Buttons are matched by view id, so any button sharing the clicked button's id is
                // skipped and stays checked.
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
