/*
 * Roles a user can hold within an organization, assigned during user mapping.
 */
package se.valreria.business.repository.model

enum class AuthorityRole {
    ACCOUNT_RESPONSIBLE, ADMIN, SELLER
}
