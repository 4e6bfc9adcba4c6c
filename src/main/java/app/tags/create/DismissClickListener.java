/*
 * Click handler that lets one class serve two buttons of a CreateTagFragment. It keeps the
 * fragment and a type code in final fields and branches on the code at each click.
 */
package app.tags.create;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements View.OnClickListener {
    public final int type;
    public final CreateTagFragment target;

    public DismissClickListener(CreateTagFragment target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Only type 0 dismisses the dialog. Any other type goes to createTag().
     */
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DialogFragment dialogFragment = this.target;
                int dismissInit = CreateTagFragment.classInit;
                // checkNotNullParameter throws if the target is null, so a listener built with a
                // null fragment fails at its first click rather than in the constructor.
                Intrinsics.checkNotNullParameter(dialogFragment, "this$0");
                dialogFragment.dismiss();
                return;
            default:
                CreateTagFragment createTagFragment = this.target;
                int createInit = CreateTagFragment.classInit;
                Intrinsics.checkNotNullParameter(createTagFragment, "this$0");
                createTagFragment.createTag();
                return;
        }
    }
}
