/*
 * Holds the views of the language settings screen in public final fields that the constructor sets
 * once and nothing here changes. English and Swedish each have their own row: a button layout
 * holding a checkmark, an icon and a text. The toolbar is held as a nested ToolbarBinding, so its
 * own views are reached through that binding's fields. getRoot returns the constraint layout
 * passed in as rootView.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;

/** The views of fragment_language_settings, looked up by LanguageSettingsFragment. */
public final class FragmentLanguageSettingsBinding implements ViewBinding {
  public final ConstraintLayout rootView;
  public final LinearLayout englishButton;
  public final MaterialCheckBox englishCheckmark;
  public final ImageView englishIcon;
  public final TextView englishText;
  public final LinearLayout swedishButton;
  public final MaterialCheckBox swedishCheckmark;
  public final ImageView swedishIcon;
  public final TextView swedishText;
  public final LinearLayout buttonContainer;
  /**
   * A nested binding, not a view. The root of the toolbar's layout is reached through its getRoot.
   */
  public final ToolbarBinding toolbar;
  public final View toolbarSeparator;

  /**
   * Stores each argument as given and checks none of them for null. The caller has to pass views
   * it has already found in the layout.
   */
  public FragmentLanguageSettingsBinding(ConstraintLayout rootView, LinearLayout englishButton,
      MaterialCheckBox englishCheckmark, ImageView englishIcon, TextView englishText,
      LinearLayout swedishButton, MaterialCheckBox swedishCheckmark, ImageView swedishIcon,
      TextView swedishText, LinearLayout buttonContainer, ToolbarBinding toolbar,
      View toolbarSeparator) {
    this.rootView = rootView;
    this.englishButton = englishButton;
    this.englishCheckmark = englishCheckmark;
    this.englishIcon = englishIcon;
    this.englishText = englishText;
    this.swedishButton = swedishButton;
    this.swedishCheckmark = swedishCheckmark;
    this.swedishIcon = swedishIcon;
    this.swedishText = swedishText;
    this.buttonContainer = buttonContainer;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
