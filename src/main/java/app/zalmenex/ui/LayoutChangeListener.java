package app.zalmenex.ui;

import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;

import adminui.AdminListFragment;

import app.qrscan.ui.ScanOverlayDrawable;

import com.melsanor.apputils.appcompat.ui.s_2;

import se.valreria.business.R;
import se.valreria.business.login.seller.qr.QrScanFragment;

import sellerprofile.SellerProfileFragment;

import x2.e_2;

/**
 * One listener serves three screens; kind picks the branch, and target must match that branch's
 * type or the cast throws ClassCastException.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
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
                e_2.g(homeFragment, "this$0");
                // For example, root bottom 1000 and top 880 give an overlap of 120, to which
                // s_2.h(resources, 8.0f) is added.
                int overlap = homeFragment.getBinding().rootView.getBottom() - top;
                Resources resources = homeFragment.r0().getResources();
                e_2.f(resources, "resources");
                int dpToPxRounded = s_2.h(resources, 8.0f) + overlap;
                // Looks up the child tagged "f0"; if it is missing or not an AdminListFragment,
                // nothing changes.
                Fragment child = homeFragment.p().I("f0");
                if (child instanceof AdminListFragment) {
                    adminListFragment = (AdminListFragment) child;
                } else {
                    adminListFragment = null;
                }
                if (adminListFragment != null) {
                    View recyclerView = adminListFragment.getBinding().adminRecyclerView;
                    e_2.f(recyclerView, "binding.adminRecyclerView");
                    int compatFlag = v5.d_2.a;
                    // Only bottom padding changes; start, top and end keep their current values.
                    recyclerView.setPaddingRelative(recyclerView.getPaddingStart(), recyclerView.getPaddingTop(), recyclerView.getPaddingEnd(), dpToPxRounded);
                    return;
                }
                return;
            case 1:
                ScanOverlayDrawable scanOverlayDrawable = (ScanOverlayDrawable) this.target;
                int scanFlag = QrScanFragment.DEFAULT_FLAG;
                e_2.g(scanOverlayDrawable, "$qrMaskDrawable");
                // updateHoleRect must run after bottom is set so it uses the new value.
                scanOverlayDrawable.bottom = bottom;
                scanOverlayDrawable.updateHoleRect();
                return;
            // Every kind other than 0 and 1 lands here.
            default:
                SellerProfileFragment profileFragment = (SellerProfileFragment) this.target;
                int profileFlag = SellerProfileFragment.DEFAULT_FLAG;
                e_2.g(profileFragment, "this$0");
                // For example, height 900 and top 700 with a 16 px margin give bottom padding 200
                // + 16 = 216.
                int height = profileFragment.t0().getHeight() - top;
                int dimensionPixelSize = profileFragment.F().getDimensionPixelSize(R.dimen.margin) + height;
                View profileContent = profileFragment.getBinding().profileContent;
                e_2.f(profileContent, "binding.profileContent");
                profileContent.setPadding(profileContent.getPaddingLeft(), profileContent.getPaddingTop(), profileContent.getPaddingRight(), dimensionPixelSize);
                return;
        }
    }
}
