/*
 * Holds typed references to a profile header: a background view, name, title and subtitle text, a
 * profile image, two floating action buttons and a toolbar sub-binding. inflate builds the layout
 * without a parent and finds each view by ID to create the binding. The constructor itself only
 * stores what it is given.
 */
package app.screens.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import databinding.ToolbarBinding;

import se.valreria.business.common.ui.views.ProfileImage;

import androidx.viewbinding.ViewBinding;

public final class ProfileHeaderBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    @NonNull public final View backgroundView;
    @NonNull public final TextView nameText;
    @NonNull public final FloatingActionButton primaryFab;
    @NonNull public final FloatingActionButton secondaryFab;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final ProfileImage profileImage;
    @NonNull public final ToolbarBinding contentHolder;


    /**
     * Parameter names differ from the fields. thirdFab fills primaryFab, secondFab fills
     * secondaryFab, subtitle fills subtitleText and profileImageView fills profileImage, so
     * position decides where each view goes, not its name.
     */
    public ProfileHeaderBinding(
            @NonNull ConstraintLayout rootView,

            @NonNull View backgroundView,
            @NonNull TextView nameText,
            @NonNull FloatingActionButton thirdFab,
            @NonNull FloatingActionButton secondFab,
            @NonNull TextView titleText,
            @NonNull TextView subtitle,
            @NonNull ProfileImage profileImageView,
            @NonNull ToolbarBinding contentHolder
    ) {
        this.rootView = rootView;

        this.backgroundView = backgroundView;
        this.nameText = nameText;
        this.primaryFab = thirdFab;
        this.secondaryFab = secondFab;
        this.titleText = titleText;
        this.subtitleText = subtitle;
        this.profileImage = profileImageView;
        this.contentHolder = contentHolder; }

    @NonNull @Override public View getRoot() {
        return rootView;
    }

    /** Inflates profile_header and binds its views. */
    @NonNull
    public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's own root view unattached, so
        // the caller decides where to add it.
        View root = inflater.inflate(se.valreria.business.R.layout.profile_header, null, false);
        // The root must be a ConstraintLayout, or the cast throws ClassCastException. Each
        // findViewById result takes the parameter type by inference, and ToolbarBinding.bind wraps
        // the toolbar view in the nested binding.
        return new ProfileHeaderBinding((ConstraintLayout) root,
                root.findViewById(se.valreria.business.R.id.backgroundView),
                root.findViewById(se.valreria.business.R.id.nameText),
                root.findViewById(se.valreria.business.R.id.primaryFab),
                root.findViewById(se.valreria.business.R.id.secondaryFab),
                root.findViewById(se.valreria.business.R.id.titleText),
                root.findViewById(se.valreria.business.R.id.subtitleText),
                root.findViewById(se.valreria.business.R.id.profileImage),
                ToolbarBinding.bind(root.findViewById(se.valreria.business.R.id.toolbar)));
    }
}
