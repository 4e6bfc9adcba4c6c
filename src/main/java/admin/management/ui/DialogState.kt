package admin.management.ui

sealed class DialogState {
    /**
     * Hidden and Dismissed are distinct states, so callers can tell them apart.
     */
    object Hidden : DialogState()
    object Dismissed : DialogState()
    data class Show(val message: Int) : DialogState()
    /** While a change is sent, before it is signed; message says what happens, e.g. "contacting the e-ID app". */
    data class Progress(val message: Int) : DialogState()
    /** The same progress, as the invite form's submit (ActionClickListener 3) sets it. */
    data class Shown(val message: Int) : DialogState()
}
