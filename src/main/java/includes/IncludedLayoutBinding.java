package includes;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import se.valreria.business.R;

/**
 * Holds the views of the included camera permission layout (layout_camera_permission): the
 * permission view, shown while the camera may not be used, and its button that asks for the
 * permission.
 */
public final class IncludedLayoutBinding implements ViewBinding {

    public final LinearLayout permissionView;

    public final Button permissionButton;

    public IncludedLayoutBinding(LinearLayout permissionView, Button permissionButton) {
        this.permissionView = permissionView;
        this.permissionButton = permissionButton;
    }

    /**
     * The view is the included layout's root; an include's id replaces the root's own id.
     */
    public static IncludedLayoutBinding bind(View view) {
        Button permissionButton = view.findViewById(R.id.permission_button);
        if (permissionButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.permission_button));
        }
        return new IncludedLayoutBinding((LinearLayout) view, permissionButton);
    }

    @Override
    public LinearLayout getRoot() {
        return permissionView;
    }
}
