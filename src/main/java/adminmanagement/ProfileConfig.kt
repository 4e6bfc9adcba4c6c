/*
 * Keeps a reference to the AdminManagementService given at construction as config.
 */
package adminmanagement

class ProfileConfig(val config: AdminManagementService)
