package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/** The views of list_item_bank: the bank's name and the button that opens its link. */
public final class BankItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;
  public final MaterialButton openLinkButton;
  public final TextView title;
  /** The layout variant the row was bound from. */
  public final int layoutType;

  public BankItemBinding(ConstraintLayout rootView, MaterialButton openLinkButton, TextView title, int layoutType) {
    this.rootView = rootView;
    this.openLinkButton = openLinkButton;
    this.title = title;
    this.layoutType = layoutType;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
