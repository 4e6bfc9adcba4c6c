/*
 * Holds typed references to a layout's close button and its logged-out title and description. bind
 * finds each required child under a root view by ID. It returns the binding only when all four
 * lookups succeed, and otherwise throws with the resource name of the first ID that was not found.
 */
package app.main.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melsanor.apputils.appcompat.ui.UiUtils;
import com.google.android.material.button.MaterialButton;

import se.valreria.business.R;

import androidx.viewbinding.ViewBinding;

public final class InvalidSessionBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    @NonNull public final MaterialButton closeButton;
    @NonNull public final TextView loggedOutDescription;
    @NonNull public final TextView loggedOutTitle;


    public InvalidSessionBinding(
            @NonNull ConstraintLayout rootView,

            @NonNull MaterialButton closeButton,
            @NonNull LinearLayout invalidContainer,
            @NonNull TextView loggedOutDescription,
            @NonNull TextView loggedOutTitle
    ) {
        this.rootView = rootView;

        this.closeButton = closeButton;
        this.loggedOutDescription = loggedOutDescription;
        this.loggedOutTitle = loggedOutTitle; }

    @NonNull @Override public View getRoot() {
        return rootView;
    }


    @NonNull
    public static InvalidSessionBinding bind(@NonNull View view_) {
        int id;
        // Each lookup sets id before searching, so a break out of this labelled block leaves id
        // holding the view that was not found. Code after the block is reached only through such a
        // break.
        missingId: {
        id = R.id.closeButton;
        // Lookups search the children of view_ through UiUtils.findViewInChildren, and a null
        // result counts as missing.
        MaterialButton closeButton = (MaterialButton) UiUtils.findViewInChildren(view_, R.id.closeButton);
        if (closeButton == null) {
            break missingId;
        }

        id = R.id.invalidContainer;
        LinearLayout invalidContainer = (LinearLayout) UiUtils.findViewInChildren(view_, R.id.invalidContainer);
        if (invalidContainer == null) {
            break missingId;
        }

        id = R.id.loggedOutDescription;
        TextView loggedOutDescription = (TextView) UiUtils.findViewInChildren(view_, R.id.loggedOutDescription);
        if (loggedOutDescription == null) {
            break missingId;
        }

        id = R.id.loggedOutTitle;
        TextView loggedOutTitle = (TextView) UiUtils.findViewInChildren(view_, R.id.loggedOutTitle);
        if (loggedOutTitle == null) {
            break missingId;
        }
        
        // view_ itself is cast, so it must be a ConstraintLayout or this throws
        // ClassCastException.
        return new InvalidSessionBinding((ConstraintLayout) view_, closeButton, invalidContainer, loggedOutDescription, loggedOutTitle);

        }
        // getResourceName turns the numeric ID into its full resource name, in the form
        // package:id/closeButton, for the exception message.
        String missingId = view_.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
