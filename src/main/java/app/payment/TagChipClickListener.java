/*
 * Handles a tap on one tag chip in the payment calculator's tag group. The listener keeps the
 * chip, its owning fragment, the shared tag list and the chip's position. A tap on a checkable
 * chip toggles the tag at that position in the view model; otherwise a toast says that no more
 * tags can be selected.
 */
package app.payment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.List;

import se.valreria.business.R;
import se.valreria.business.repository.model.Tag;
import kotlin.jvm.internal.Intrinsics;

public final class TagChipClickListener implements View.OnClickListener {
    public final Chip chip;
    public final PaymentCalculatorFragment owner;
    public final List availableTags;
    /**
     * Position of this chip's tag in availableTags. It must be within the list's bounds, or the
     * get in onClick throws IndexOutOfBoundsException.
     */
    public final int index;
    public final ChipGroup chipGroup;

    public TagChipClickListener(Chip chip2, PaymentCalculatorFragment paymentCalculatorFragment, List list, int i4, ChipGroup chipGroup2) {
        this.chip = chip2;
        this.owner = paymentCalculatorFragment;
        this.availableTags = list;
        this.index = i4;
        this.chipGroup = chipGroup2;
    }

    public final void onClick(View view) {
        // These checks throw if any captured value is null, before any tag or toast work begins.
        Intrinsics.checkNotNullParameter(this.chip, "$chip");
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        Intrinsics.checkNotNullParameter(this.availableTags, "$availableTags");
        Intrinsics.checkNotNullParameter(this.chipGroup, "$this_with");
        // When isCheckable() on the chip returns false, no tag is toggled and a short toast (duration 0)
        // shows the max-selected-tags message instead.
        if (this.chip.isCheckable()) {
            this.owner.getCalculatorViewModel().toggleTag((Tag) this.availableTags.get(this.index));
            return;
        }
        ViewGroup viewGroup = this.chipGroup;
        // The text comes from the chip group's context, but the toast is shown with owner.requireContext().
        String string = viewGroup.getContext().getString(R.string.TAGS_MAX_SELECTED_TAGS_TITLE);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026_MAX_SELECTED_TAGS_TITLE)");
        Toast.makeText(this.owner.requireContext(), string, 0).show();
    }
}
