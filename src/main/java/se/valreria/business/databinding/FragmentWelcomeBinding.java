/*
 * Binds the welcome screen's four views from its inflated LinearLayout. bind looks them up one
 * after another in nested checks and builds the binding only when all four are found. Any miss
 * falls through to a single exception that names the id that failed. inflate creates the tree with
 * no parent and passes it to bind.
 */
package se.valreria.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.valreria.business.R;

/** Binding of layout/fragment_welcome: header with the title, the feature list and the done button. */
public final class FragmentWelcomeBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final MaterialButton buttonDone;
    @NonNull public final RecyclerView featureList;
    @NonNull public final FrameLayout header;
    @NonNull public final TextView title;

    private FragmentWelcomeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonDone,
            @NonNull RecyclerView featureList, @NonNull FrameLayout header, @NonNull TextView title) {
        this.rootView = rootView;
        this.buttonDone = buttonDone;
        this.featureList = featureList;
        this.header = header;
        this.title = title;
    }

    @NonNull @Override public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_welcome, null, false));
    }

    @NonNull public static FragmentWelcomeBinding bind(@NonNull View view) {
        // id always holds the id last looked up, so when a lookup fails the throw at the end names
        // exactly that one.
        int id = R.id.buttonDone;
        MaterialButton buttonDone = ViewBindings.findChildViewById(view, id);
        if (buttonDone != null) {
            id = R.id.featureList;
            RecyclerView featureList = ViewBindings.findChildViewById(view, id);
            if (featureList != null) {
                id = R.id.header;
                FrameLayout header = ViewBindings.findChildViewById(view, id);
                if (header != null) {
                    id = R.id.title;
                    TextView title = ViewBindings.findChildViewById(view, id);
                    if (title != null) {
                        // The root is cast only after all four lookups have succeeded.
                        return new FragmentWelcomeBinding((LinearLayout) view, buttonDone, featureList, header, title);
                    }
                }
            }
        }
        // Reached only through a failed lookup. For example, if buttonDone is found but
        // featureList is not, id is R.id.featureList here, and header and title are never searched
        // for.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
