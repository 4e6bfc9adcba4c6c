/*
 * Holds the views of a form under a LinearLayout root: a SwishCtaButton, one TextInputEditText
 * with its TextInputLayout, and two TextViews. The constructor stores each argument, in parameter
 * order, in its matching final field. getRoot returns that root so the ViewBinding contract can
 * attach it.
 */
package ui.bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.valreria.business.common.ui.views.SwishCtaButton;

public final class SwishFieldBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout root;

    public final SwishCtaButton ctaButton;

    public final TextInputEditText nameField;

    public final TextInputLayout nameLayout;

    public final TextView firstLabel;

    public final TextView secondLabel;

    public SwishFieldBinding(
            LinearLayout rootView,
            SwishCtaButton root1,
            TextInputEditText input,
            TextInputLayout inputLayout,
            TextView field1Label,
            TextView field2Label
    ) {
        this.root = rootView;
        this.ctaButton = root1;
        this.nameField = input;
        this.nameLayout = inputLayout;
        this.firstLabel = field1Label;
        this.secondLabel = field2Label;
    }

    /**
     * Returns the same LinearLayout that was passed as rootView.
     */
    @Override
    public View getRoot() {
        return root;
    }

}
