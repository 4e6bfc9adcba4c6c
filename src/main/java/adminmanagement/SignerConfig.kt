/*
 * Wraps the AdminManagementService supplied at construction, exposed read-only as config.
 */
package adminmanagement

class SignerConfig(val config: AdminManagementService)
