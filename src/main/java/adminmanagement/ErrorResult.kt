/*
 * Wraps an AdminManagementService instance as its error value.
 */
package adminmanagement

class ErrorResult(val error: AdminManagementService)
