package admin.management.ui

sealed class DialogState {
    /**
     * Hidden and Dismissed are distinct states, so callers can tell them apart.
     */
    object Hidden : DialogState()
    object Dismissed : DialogState()
    data class Show(val message: Int) : DialogState()
}
