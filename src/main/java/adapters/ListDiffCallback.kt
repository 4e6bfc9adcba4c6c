/*
 * Binds BaseDiffCallback's item type to Diffable without adding behavior.
 */
package adapters

abstract class ListDiffCallback<T : Diffable<T>>(
    oldItems: List<T>,
    newItems: List<T>,
) : BaseDiffCallback<T>(oldItems, newItems) {
}
