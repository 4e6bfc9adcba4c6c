/*
 * Declares reading, setting and clearing a selected number string.
 */
package repository

interface SwishNumberSelection {
    fun getSelectedNumber(): String
    fun setSelectedNumber(number: String)
    fun clearSelectedNumber()
}
