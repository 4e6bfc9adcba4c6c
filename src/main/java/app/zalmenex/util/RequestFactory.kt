package app.zalmenex.util

interface RequestFactory {

    fun createRequest(phoneNumber: String): NumberFormatter.NumberValidation

}
