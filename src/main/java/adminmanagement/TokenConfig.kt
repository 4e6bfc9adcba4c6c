/*
 * Stores the AdminManagementService it is built with, read-only, as config.
 */
package adminmanagement

class TokenConfig(val config: AdminManagementService)
