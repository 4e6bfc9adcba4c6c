/*
 * Binds a welcome feature row. inflate creates list_item_welcome_feature under the given parent
 * and optionally attaches it, and bind finds the icon and the text below the root, throwing for
 * the first one absent.
 */
package se.valreria.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valreria.business.R;

/** Binding of layout/list_item_welcome_feature: a feature's icon and text. */
public final class ListItemWelcomeFeatureBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView icon;
    @NonNull public final TextView text;

    private ListItemWelcomeFeatureBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.text = text;
    }

    @NonNull @Override public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with parent but attachToRoot false lets the parent's type resolve the row's layout
     * params, while attaching is left to attachToParent.
     */
    @NonNull public static ListItemWelcomeFeatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_welcome_feature, parent, false);
        // attachToParent true needs a non-null parent, since parent is dereferenced here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull public static ListItemWelcomeFeatureBinding bind(@NonNull View view) {
        // id follows the lookup in progress; if icon is missing the throw names R.id.icon and text
        // is never searched for.
        int id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(view, id);
            if (text != null) {
                return new ListItemWelcomeFeatureBinding((LinearLayout) view, icon, text);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
