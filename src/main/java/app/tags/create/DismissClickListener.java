package app.tags.create;

import android.view.View;

import androidx.fragment.app.m_2;

import x2.e_2;

/**
 * Type 0 takes the first branch, and every other value creates a tag.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int type;
    public final CreateTagFragment target;

    public DismissClickListener(CreateTagFragment target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Only type 0 calls G0(false, false). Any other type goes to createTag().
     */
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                m_2 dialogFragment = this.target;
                int dismissInit = CreateTagFragment.classInit;
                e_2.g(dialogFragment, "this$0");
                dialogFragment.G0(false, false);
                return;
            default:
                CreateTagFragment createTagFragment = this.target;
                int createInit = CreateTagFragment.classInit;
                e_2.g(createTagFragment, "this$0");
                createTagFragment.createTag();
                return;
        }
    }
}
