package adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * A generic, type-safe, filter interface for [RecyclerView.ViewHolder]s
 */
fun interface ViewHolderPredicate<in VH : RecyclerView.ViewHolder> {
    /**
     * Declared as a fun interface, so a lambda works. The in variance lets a supertype predicate
     * serve subtypes.
     */
    fun test(viewHolder: VH): Boolean
}
