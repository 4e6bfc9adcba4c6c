/*
 * The roles the welcome screen supports; each one selects its own header subtitle in
 * WelcomeAdapter.
 */
package welcome

enum class Role {
    AccountResponsible, Administrator, Seller
}
