/*
 * Keeps the root, the call-to-action button and the Material action button of a layout. The
 * constructor also receives an image, title and subtitle texts, two guidelines and a content
 * layout, but stores only those three views, so code needing the others must find them from root.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;

import se.valreria.business.common.ui.views.SwishCtaButton;

import androidx.viewbinding.ViewBinding;

public final class GuidelineCtaBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final SwishCtaButton ctaButton;

  public final MaterialButton actionButton;

  public GuidelineCtaBinding(ConstraintLayout rootView,
      ImageView imageView, TextView titleView,
      TextView subtitleView, Guideline guidelineLeft,
      Guideline guidelineRight, SwishCtaButton ctaButton,
      ConstraintLayout contentLayout, MaterialButton actionButton) {
    this.root = rootView;
    this.ctaButton = ctaButton;
    this.actionButton = actionButton;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
