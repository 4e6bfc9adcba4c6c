/*
 * Binds a list screen's constraint-layout root, a linear-layout container and the recycler view
 * that shows the items; getRoot returns the root.
 */
package views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ListBinding implements ViewBinding {

    public final LinearLayout container;

    public final RecyclerView recyclerView;

    public final ConstraintLayout root;

    public ListBinding(ConstraintLayout constraintLayout, TextView textView, LinearLayout linearLayout, ConstraintLayout constraintLayout2, RecyclerView recyclerView, TextView textView2) {
        // Arguments are matched by position: the root is the first constraint-layout argument, and
        // the recycler view is the fifth argument.
        this.root = constraintLayout;
        this.container = linearLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
