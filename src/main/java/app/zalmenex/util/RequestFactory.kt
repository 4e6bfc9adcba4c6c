package app.zalmenex.util

internal interface RequestFactory {

    fun createRequest(phoneNumber: String): RequestInvite.Request

    /**
     * A call through this interface defaults extended to false.
     */
    fun format(id: Int, text: String, extended: Boolean = false): String

}
