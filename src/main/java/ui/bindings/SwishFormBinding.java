/*
 * Holds the views of a two-input form under a LinearLayout root: a SwishCtaButton, two text inputs
 * each with its TextInputLayout, and two TextViews, all final and set once by the constructor. The
 * static inflate builds it by id lookups in the fragment_name layout, and getRoot returns the
 * LinearLayout.
 */
package ui.bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.valreria.business.common.ui.views.SwishCtaButton;

public final class SwishFormBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout root;

    public final SwishCtaButton ctaButton;

    public final TextInputEditText amountField;

    public final TextInputLayout amountLayout;

    public final TextInputEditText phoneField;

    public final TextInputLayout phoneLayout;

    public final TextView amountLabel;

    public final TextView phoneLabel;

    public SwishFormBinding(
            LinearLayout rootView,
            SwishCtaButton root1,
            TextInputEditText input1,
            TextInputLayout inputLayout1,
            TextInputEditText amount,
            TextInputLayout amountLayout,
            TextView field1Label,
            TextView field2Label
    ) {
        this.root = rootView;
        this.ctaButton = root1;
        this.amountField = input1;
        this.amountLayout = inputLayout1;
        // The parameters named amount and amountLayout fill the phone fields, while input1 and
        // inputLayout1 fill the amount fields, so callers must pass arguments by position, not by
        // name.
        this.phoneField = amount;
        this.phoneLayout = amountLayout;
        this.amountLabel = field1Label;
        this.phoneLabel = field2Label;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The name form (fragment_name): the family name in the amount slots and the given or device
     * name in the phone slots, as the name step's MultiClickListener (case 9) reads them.
     */
    public static SwishFormBinding inflate(android.view.LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the layout's own root, which
        // must be a LinearLayout or the cast below throws ClassCastException.
        View view = inflater.inflate(se.valreria.business.R.layout.fragment_name, null, false);
        // The subtitle view becomes amountLabel and the title view becomes phoneLabel.
        return new SwishFormBinding((LinearLayout) view,
                view.findViewById(se.valreria.business.R.id.btnContinue),
                view.findViewById(se.valreria.business.R.id.familyNameField),
                view.findViewById(se.valreria.business.R.id.familyNameLayout),
                view.findViewById(se.valreria.business.R.id.givenNameField),
                view.findViewById(se.valreria.business.R.id.givenNameLayout),
                view.findViewById(se.valreria.business.R.id.subtitle),
                view.findViewById(se.valreria.business.R.id.title));
    }

}
