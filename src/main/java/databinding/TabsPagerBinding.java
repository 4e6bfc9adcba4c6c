/*
 * Binds the admin management screen: a root ConstraintLayout with a tab strip, a ViewPager2, a
 * divider, a call-to-action button and a toolbar. inflate inflates the layout with no parent,
 * finds each child by id and wraps the toolbar view in its own ToolbarBinding. getInviteButton
 * returns the stored call-to-action button.
 */
package databinding;

import android.view.LayoutInflater;
import se.valreria.business.R;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import se.valreria.business.common.ui.views.SwishCtaButton;

import androidx.viewbinding.ViewBinding;

public final class TabsPagerBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final View divider;

  public final SwishCtaButton ctaButton;

  public final TabLayout tabLayout;

  public final ToolbarBinding toolbar;

  public final ViewPager2 viewPager;

  public TabsPagerBinding(ConstraintLayout rootView, View divider,
      SwishCtaButton ctaButton, TabLayout tabLayout,
      ToolbarBinding toolbar, ViewPager2 viewPager) {
    this.root = rootView;
    this.divider = divider;
    this.ctaButton = ctaButton;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  public View getRoot() {
    return root;
  }

  /** The call-to-action of the screen: the admin screens' invite button. */
  public SwishCtaButton getInviteButton() {
    return ctaButton;
  }

  /** Inflates the admin management screen (tabs over the admin and account lists, and the invite button). */
  public static TabsPagerBinding inflate(LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.fragment_admin_management, null, false);
    // Only the toolbar lookup is validated. ToolbarBinding.bind throws NullPointerException when
    // no title view is found and ClassCastException when the view is not a Toolbar. The other
    // children are passed on even if null.
    return new TabsPagerBinding((ConstraintLayout) view, view.findViewById(R.id.divider),
        view.findViewById(R.id.ctaButton), view.findViewById(R.id.tabLayout),
        ToolbarBinding.bind(view.findViewById(R.id.toolbar)), view.findViewById(R.id.viewPager));
  }
}
