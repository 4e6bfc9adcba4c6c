package adminmanagement

abstract class ApiResult : yc.k_2.e_2 {
    /**
     * This empty companion lets companion extension functions be declared on ApiResult.
     */
    companion object
}
