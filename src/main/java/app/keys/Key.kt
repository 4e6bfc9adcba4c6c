package app.keys

/**
 * The key a registry makes an entry for. Written from its only caller, app.popup.DispatchRunnable
 * (cases 4 and 5, R8's copy of a library's component registration, which the app never posts).
 */
class Key(val name: String)
