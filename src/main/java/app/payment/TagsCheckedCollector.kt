/*
 * Mirrors the checked flag onto the tag switch and makes the selected-tags adapter read-only when
 * checked, then rebinds all of its rows.
 */
package app.payment

class TagsCheckedCollector(private val fragment: PaymentCalculatorFragment) {
    
    suspend fun invoke(checked: Boolean) {
        fragment.tagChooserBinding.switchItem.setChecked(checked)
        fragment.getSelectedTagsAdapter().apply {
            readOnly = checked
            notifyItemRangeChanged(0, itemCount)
        }
        
    }
}
