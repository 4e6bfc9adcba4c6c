/*
 * One class covers two row layouts. The first constructor wraps a progress layout (progress bar,
 * content, status text, image) and sets layoutType 0. The second wraps a battery row (battery
 * indicator, status and name texts, connect button) and sets layoutType 1. The shared slots are
 * typed Object so each layout can put its own view type in the same field. bind looks up the
 * battery row's children by id and always builds layout 1. The typed getters cast those slots, so
 * they fit layout 1 only.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import com.google.android.material.button.MaterialButton;

import se.valreria.business.R;
import se.valreria.business.dordavex.util.BatteryIndicatorView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressBatteryBinding implements ViewBinding {
  /** 0 for the progress layout, 1 for the battery layout. */
  public final int layoutType;

  public final ConstraintLayout root;

  /**
   * Holds the ConstraintLayout in layout 0 and the BatteryIndicatorView in layout 1.
   */
  public final Object content;

  public final TextView statusText;

  /**
   * In layout 1 this slot holds the puck name TextView, not a progress bar.
   */
  public final Object progressBar;

  public final Object actionView;

  public ProgressBatteryBinding(ConstraintLayout rootView,
      ContentLoadingProgressBar progressBar, ConstraintLayout content,
      TextView statusText, ImageView actionView) {
    this.layoutType = 0;
    this.root = rootView;
    this.progressBar = progressBar;
    this.content = content;
    this.statusText = statusText;
    this.actionView = actionView;
  }

  public ProgressBatteryBinding(ConstraintLayout rootView,
      BatteryIndicatorView content, TextView statusText,
      TextView textProgress, MaterialButton actionView) {
    this.layoutType = 1;
    this.root = rootView;
    this.content = content;
    this.statusText = statusText;
    this.progressBar = textProgress;
    this.actionView = actionView;
  }

  @Override
  public View getRoot() {
    return root;
  }

  /** Binds the battery layout (item_paired_puck), the puck row. */
  public static ProgressBatteryBinding bind(View view) {
    // id is reassigned before each lookup so the exception below can name the first view that was
    // missing.
    int id = R.id.batteryIndicator;
    BatteryIndicatorView batteryIndicator = ViewBindings.findChildViewById(view, id);
    if (batteryIndicator != null) {
      id = R.id.puckStatus;
      TextView puckStatus = ViewBindings.findChildViewById(view, id);
      if (puckStatus != null) {
        id = R.id.puckName;
        TextView puckName = ViewBindings.findChildViewById(view, id);
        if (puckName != null) {
          id = R.id.toggleConnectBtn;
          MaterialButton toggleConnectBtn = ViewBindings.findChildViewById(view, id);
          if (toggleConnectBtn != null) {
            // The cast throws ClassCastException if the bound view is not a ConstraintLayout.
            return new ProgressBatteryBinding((ConstraintLayout) view, batteryIndicator, puckStatus,
                puckName, toggleConnectBtn);
          }
        }
      }
    }
    // Reached only when one of the four lookups returns null. For example, a missing puckName
    // leaves id at R.id.puckName, and the message names that resource.
    throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
  }

  /** Layout 1 only, as are the three getters below. */
  public BatteryIndicatorView getBatteryIndicator() {
    return (BatteryIndicatorView) content;
  }

  public TextView getPuckStatus() {
    return statusText;
  }

  public TextView getPuckName() {
    return (TextView) progressBar;
  }

  public MaterialButton getToggleConnectBtn() {
    return (MaterialButton) actionView;
  }
}
