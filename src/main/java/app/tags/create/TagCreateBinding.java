/*
 * Gives typed access to the views of the tag_create layout. inflate creates the layout and hands
 * its root to bind, which looks up each view by id once and keeps it in a final field, so callers
 * read fields instead of calling findViewById.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.valreria.business.R;
import se.valreria.business.tags.create.TagColorPickerView;

/** Binding of tag_create: the name field with its counter, the colour picker and the create button. */
public final class TagCreateBinding implements ViewBinding {
  public final LinearLayout root;
  /**
   * A binding of its own, built by ToolbarBinding.bind from the view with id toolbar.
   */
  public final ToolbarBinding toolbar;
  public final NestedScrollView contentScrollView;
  public final TextInputLayout nameInputLayout;
  public final TextInputEditText nameEditText;
  public final TextView charCounter;
  public final TagColorPickerView colorPicker;
  public final Button createButton;
  public final ProgressBar loading;

  private TagCreateBinding(LinearLayout root, ToolbarBinding toolbar, NestedScrollView contentScrollView,
      TextInputLayout nameInputLayout, TextInputEditText nameEditText, TextView charCounter,
      TagColorPickerView colorPicker, Button createButton, ProgressBar loading) {
    this.root = root;
    this.toolbar = toolbar;
    this.contentScrollView = contentScrollView;
    this.nameInputLayout = nameInputLayout;
    this.nameEditText = nameEditText;
    this.charCounter = charCounter;
    this.colorPicker = colorPicker;
    this.createButton = createButton;
    this.loading = loading;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static TagCreateBinding inflate(LayoutInflater inflater) {
    // With no parent and attach set to false, the root stays detached and its layout params from
    // the XML are not applied; the caller adds getRoot() to its container.
    return bind(inflater.inflate(R.layout.tag_create, null, false));
  }

  public static TagCreateBinding bind(View view) {
    // The root must be a LinearLayout or the cast throws; a missing id makes findViewById return
    // null, and that null is stored without a check.
    return new TagCreateBinding((LinearLayout) view, ToolbarBinding.bind(view.findViewById(R.id.toolbar)),
        view.findViewById(R.id.contentScrollView), view.findViewById(R.id.nameInputLayout),
        view.findViewById(R.id.nameEditText), view.findViewById(R.id.charCounter),
        view.findViewById(R.id.colorPicker), view.findViewById(R.id.createButton),
        view.findViewById(R.id.loading));
  }
}
