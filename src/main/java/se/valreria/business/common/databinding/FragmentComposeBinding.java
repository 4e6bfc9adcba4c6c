/*
 * Inflates or binds fragment_compose, whose root is the ComposeView itself. Both inflate methods
 * end in bind, which casts the root and wraps it.
 */
package se.valreria.business.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import se.valreria.business.R;

/**
 * Binding of fragment_compose: a screen whose whole content is one ComposeView.
 */
public final class FragmentComposeBinding implements ViewBinding {
  private final ComposeView rootView;

  private FragmentComposeBinding(ComposeView root) {
    this.rootView = root;
  }

  @Override
  public ComposeView getRoot() {
    return rootView;
  }

  public static FragmentComposeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentComposeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so the returned root is always the
    // layout's ComposeView and never parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentComposeBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type fails here with a ClassCastException.
    return new FragmentComposeBinding((ComposeView) rootView);
  }
}
