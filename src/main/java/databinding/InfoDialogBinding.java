/*
 * Holds the views of the info dialog. The bug icon and debug text are handed to DebugViewBinding's
 * constructor and are not kept as fields here. The same root goes both to super and to this
 * class's root field, which getRoot returns.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import debug.DebugViewBinding;

/**
 * Binding of info_dialog: the ConstraintLayout root and the views InfoDialog fills; the bug icon
 * and the debug text are DebugViewBinding's.
 */
public final class InfoDialogBinding extends DebugViewBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final ImageView icon;

  public final TextView message;

  public final Button negativeAction;

  public final Button positiveAction;

  public final TextView title;

  public InfoDialogBinding(ConstraintLayout root, ImageView bugIcon, TextView debugInfo,
      ImageView icon, TextView message, Button negativeAction, Button positiveAction,
      TextView title) {
    // A Java constructor must call super first, so the debug views are handed over before any of
    // this class's fields are set.
    super(root, bugIcon, debugInfo);
    this.root = root;
    this.icon = icon;
    this.message = message;
    this.negativeAction = negativeAction;
    this.positiveAction = positiveAction;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
