package app.zalmenex.util

interface RequestFactory {

    fun createRequest(phoneNumber: String): NumberFormatter.NumberValidation

    /**
     * A mobile number as its field's PhoneNumberTextWatcher leaves it: "0701234567", or
     * "+46701234567" with the country code.
     */
    fun getPhoneNumberValidation(phoneNumber: String): NumberFormatter.NumberValidation =
        createRequest(phoneNumber.removePrefix("+"))

}
