/*
 * Binds a group header row's three views from an already inflated LinearLayout; there is no
 * inflate, so the caller creates the row view and passes it to bind.
 */
package se.valreria.business.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import se.valreria.business.R;
import se.valreria.business.common.ui.views.SwishNumberSubtitle;

/**
 * The views of list_item_sales_shift_group_header: the number's name, the shift count and the
 * number badge.
 */
public final class ListItemTorraLorGroupHeaderBinding implements ViewBinding {

    public final LinearLayout root;

    public final TextView name;

    public final TextView itemCount;

    public final SwishNumberSubtitle swishNumber;

    private ListItemTorraLorGroupHeaderBinding(LinearLayout root, TextView name, TextView itemCount, SwishNumberSubtitle swishNumber) {
        this.root = root;
        this.name = name;
        this.itemCount = itemCount;
        this.swishNumber = swishNumber;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ListItemTorraLorGroupHeaderBinding bind(View view) {
        // The return type of each findViewById is inferred from the matching constructor
        // parameter, so only the root has an explicit cast.
        return new ListItemTorraLorGroupHeaderBinding((LinearLayout) view,
                view.findViewById(R.id.name),
                view.findViewById(R.id.itemCount),
                view.findViewById(R.id.swishNumber));
    }
}
