/*
 * Binds a welcome header row whose whole layout is a single TextView; bind does no lookup and only
 * casts the view it is given.
 */
package se.valreria.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.valreria.business.R;

/** Binding of layout/list_item_welcome_feature_header: the role subtitle, which is the root itself. */
public final class ListItemWelcomeFeatureHeaderBinding implements ViewBinding {
    @NonNull private final TextView rootView;
    /**
     * The same object as rootView, offered under the name text.
     */
    @NonNull public final TextView text;

    private ListItemWelcomeFeatureHeaderBinding(@NonNull TextView rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @NonNull @Override public TextView getRoot() {
        return rootView;
    }

    @NonNull public static ListItemWelcomeFeatureHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_welcome_feature_header, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull public static ListItemWelcomeFeatureHeaderBinding bind(@NonNull View view) {
        // A view that is not a TextView makes this cast throw ClassCastException; nothing else is
        // checked.
        return new ListItemWelcomeFeatureHeaderBinding((TextView) view, (TextView) view);
    }
}
