/*
 * Turns a view's long click into a test of a RecyclerView holder. The predicate runs only while
 * the holder still has an adapter position, and its result tells Android whether the long click
 * was consumed.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HolderLongClickListener implements View.OnLongClickListener {

    public final RecyclerView.ViewHolder holder;
    public final ViewHolderPredicate listener;

    public HolderLongClickListener(RecyclerView.ViewHolder holder, ViewHolderPredicate listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final boolean onLongClick(View view) {
        RecyclerView.ViewHolder holder = this.holder;
        ViewHolderPredicate listener = this.listener;
        // -1 means the holder is no longer bound to an adapter position
        if (holder.getAdapterPosition() != -1) {
            // Returning true consumes the long click. An unbound holder returns false, so the
            // event is left for other handling.
            return listener.test(holder);
        }
        return false;
    }
}
