package loginbuttons

/**
 * Receives the taps on the login buttons; admin tells the administrator buttons from the seller
 * ones.
 */
interface LoginButtonsListener {
    fun onLoginListener(admin: Boolean)
    fun onDirectLoginClicked(admin: Boolean)
}
