/*
 * Holds a ConstraintLayout root and two MaterialButtons for a screen with two choices; inflate
 * builds it from the fragment_kind_of_device layout, and getRoot returns the root.
 */
package ui.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;

public final class TwoButtonBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout root;

    public final MaterialButton firstButton;

    public final MaterialButton secondButton;

    public TwoButtonBinding(
            ConstraintLayout rootView,
            MaterialButton button1,
            MaterialButton button2,
            TextView secondButtonMarginFix,
            Guideline centerVertically
    ) {
        this.root = rootView;
        this.firstButton = button1;
        this.secondButton = button2;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Inflates without a parent and casts the layout root to ConstraintLayout, then binds
     * btnPersonalDevice as firstButton and btnSharedDevice as secondButton. A missing id leaves
     * that field null, since findViewById returns null for it.
     */
    public static TwoButtonBinding inflate(android.view.LayoutInflater inflater) {
        View view = inflater.inflate(se.valreria.business.R.layout.fragment_kind_of_device, null, false);
        return new TwoButtonBinding((ConstraintLayout) view,
                view.findViewById(se.valreria.business.R.id.btnPersonalDevice),
                view.findViewById(se.valreria.business.R.id.btnSharedDevice),
                view.findViewById(se.valreria.business.R.id.title),
                null);
    }

}
