package adminmanagement

import com.squareup.moshi.Moshi

data class ApiErrorBody(
    val errorCode: String? = null,
    val errorMessage: String? = null,
    val additionalInformation: String? = null
) {

    companion object {
        /**
         * The factory maps ApiErrorBody to ModelJsonAdapters(0); built once and shared by every
         * caller.
         */
        val jsonAdapter = Moshi.Builder()
            .add(BotshinJsonAdapterFactory)
            .build()
            .adapter(ApiErrorBody::class.java)
    }

    /**
     * One field per line; an absent field prints as the text null.
     */
    fun toLogString(): String {
        return "errorCode=$errorCode\n" +
            "errorMessage=$errorMessage\n" +
            "additionalInformation=$additionalInformation"
    }
}
