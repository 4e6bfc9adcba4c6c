/*
 * Holds the AdminManagementService passed in at construction as config.
 */
package adminmanagement

class LoggerConfig(val config: AdminManagementService)
