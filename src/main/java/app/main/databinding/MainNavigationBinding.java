/*
 * Holds the root, a bottom navigation bar and a ViewPager2 of one layout as the constructor
 * receives them, and getRoot returns the root.
 */
package app.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBinding;

public final class MainNavigationBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    @NonNull public final BottomNavigationView navigation;
    @NonNull public final ViewPager2 pager;


    /**
     * The caller supplies views it has already found. Nothing here links a selection in navigation
     * to a page in pager.
     */
    public MainNavigationBinding(
            @NonNull ConstraintLayout rootView,

            @NonNull BottomNavigationView navigation,
            @NonNull ViewPager2 pager
    ) {
        this.rootView = rootView;

        this.navigation = navigation;
        this.pager = pager; }

    @NonNull @Override public View getRoot() {
        return rootView;
    }
}
