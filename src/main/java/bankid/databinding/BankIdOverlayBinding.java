/*
 * Ties the overlay's root view to the two child views the code uses, found by id in bind. bind
 * looks up the container first and then the cancel button, and stops at the first one that is
 * absent. The binding is built only when both views are found; otherwise bind throws instead of
 * returning.
 */
package bankid.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import se.valreria.business.R;

/**
 * Binding of the "BankID on another device" overlay: its container and the cancel button.
 */
public final class BankIdOverlayBinding implements ViewBinding {
  public final View root;

  public final LinearLayout bankIdOtherDeviceContainer;

  public final MaterialButton cancelButton;

  public BankIdOverlayBinding(View root, LinearLayout bankIdOtherDeviceContainer, MaterialButton cancelButton) {
    this.root = root;
    this.bankIdOtherDeviceContainer = bankIdOtherDeviceContainer;
    this.cancelButton = cancelButton;
  }

  @Override
  public View getRoot() {
    return root;
  }

  /**
   * id always holds the id of the latest lookup, so after a failed search it names the missing
   * view: the container's id if the container is absent, otherwise the cancel button's.
   */
  public static BankIdOverlayBinding bind(View rootView) {
    int id = R.id.bankIdOtherDeviceContainer;
    LinearLayout container = rootView.findViewById(id);
    if (container != null) {
      id = R.id.cancelButton;
      MaterialButton cancelButton = rootView.findViewById(id);
      if (cancelButton != null) {
        return new BankIdOverlayBinding(rootView, container, cancelButton);
      }
    }
    // getResourceName turns the numeric id into its resource name, so the error shows which view
    // of the layout was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
