/*
 * Layout-change listener whose kind picks one of three targets, each reacting to the observed
 * view's new bounds. Kind 0 and the default both turn the distance from the view's new top to the
 * bottom of the fragment's root into bottom padding plus a margin, for the admin RecyclerView and
 * the seller profile content. Kind 1 passes the view's new bottom to a scan overlay drawable as
 * its top inset.
 */
package app.zalmenex.ui;

import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;

import adminui.AdminListFragment;

import app.qrscan.ui.ScanOverlayDrawable;

import com.melsanor.apputils.appcompat.ui.UiUtils;

import se.valreria.business.R;
import se.valreria.business.login.seller.qr.QrScanFragment;

import sellerprofile.SellerProfileFragment;

import kotlin.jvm.internal.Intrinsics;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    /**
     * Must match kind: an AdminManagementHomeFragment for 0, a ScanOverlayDrawable for 1, and a
     * SellerProfileFragment otherwise, or the cast throws ClassCastException.
     */
    public final Object target;

    public LayoutChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        AdminListFragment adminListFragment;
        switch (this.kind) {
            case 0:
                AdminManagementHomeFragment homeFragment = (AdminManagementHomeFragment) this.target;
                int startIndex = AdminManagementHomeFragment.START_INDEX;
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                // For example, root bottom 1000 and top 880 give an overlap of 120, to which
                // UiUtils.dpToPxRounded(resources, 8.0f) is added.
                int overlap = homeFragment.getBinding().root.getBottom() - top;
                Resources resources = homeFragment.requireContext().getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "resources");
                int dpToPxRounded = UiUtils.dpToPxRounded(resources, 8.0f) + overlap;
                // The admin list is looked up as the child tagged "f0". If it is absent or of
                // another type, no padding is applied.
                Fragment child = homeFragment.getChildFragmentManager().findFragmentByTag("f0");
                if (child instanceof AdminListFragment) {
                    adminListFragment = (AdminListFragment) child;
                } else {
                    adminListFragment = null;
                }
                if (adminListFragment != null) {
                    View recyclerView = adminListFragment.getBinding().recyclerView;
                    Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.adminRecyclerView");
                    // setPaddingRelative keeps the start and end padding in layout direction and
                    // changes only the bottom.
                    recyclerView.setPaddingRelative(recyclerView.getPaddingStart(), recyclerView.getPaddingTop(), recyclerView.getPaddingEnd(), dpToPxRounded);
                    return;
                }
                return;
            case 1:
                ScanOverlayDrawable scanOverlayDrawable = (ScanOverlayDrawable) this.target;
                Intrinsics.checkNotNullParameter(scanOverlayDrawable, "$qrMaskDrawable");
                // The inset is set before updateHoleRect, so the hole is recomputed with the new
                // value.
                scanOverlayDrawable.setTopInset(bottom);
                scanOverlayDrawable.updateHoleRect();
                return;
            default:
                SellerProfileFragment profileFragment = (SellerProfileFragment) this.target;
                int profileFlag = SellerProfileFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(profileFragment, "this$0");
                // For example, a view height of 1600 and a top of 1400 give 200, and with a
                // 32-pixel margin the bottom padding becomes 232. Left and right padding are kept
                // as they were.
                int height = profileFragment.requireView().getHeight() - top;
                int dimensionPixelSize = profileFragment.getResources().getDimensionPixelSize(R.dimen.margin) + height;
                View profileContent = profileFragment.getBinding().profileContent;
                Intrinsics.checkNotNullExpressionValue(profileContent, "binding.profileContent");
                profileContent.setPadding(profileContent.getPaddingLeft(), profileContent.getPaddingTop(), profileContent.getPaddingRight(), dimensionPixelSize);
                return;
        }
    }
}
