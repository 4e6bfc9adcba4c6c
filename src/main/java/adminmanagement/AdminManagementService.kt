/*
 * Wraps the organization user-management HTTP endpoints. One call lists an organization's admins,
 * four others start a change or an invite, and one polls the resulting operation. Retrofit builds
 * the endpoint interface once per service. Each write method awaits its Call and turns an HTTP
 * success, an HTTP error or a transport failure into an Outcome. A successful write returns a
 * BankIdOperationHandle holding the instruction UUID, the auto-start token and the organization
 * number, and two of those are the inputs getStatusForOperation takes. The listing path filters
 * the response and sorts it with the private comparators before returning domain Admin objects.
 */
package adminmanagement

import app.collections.sortedWithComparators
import app.dataresult.AccountKind
import app.result.HttpResult
import app.result.Outcome
import app.result.awaitResult
import app.result.copy
import app.text.TextNormalizer
import com.squareup.moshi.JsonDataException
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import se.valreria.business.repository.model.AuthorityRole
import java.io.IOException
import java.util.Locale

/**
 * The only field is the proxy built from the Retrofit given here, whose base URL and converters
 * apply to every endpoint path declared in the nested interface.
 */
class AdminManagementService(retrofit: Retrofit) {
    private val api = retrofit.create(AdminManagementApi::class.java)

    /**
     * Fetches all users of the organization and turns each one into an Admin or drops it. getUsers
     * is a suspend function that returns the body directly, so an HTTP error or a network failure
     * surfaces here as a thrown exception rather than as an Outcome. The admins that remain are
     * sorted by normalized full name, then by lowercased full name, then by lowercased email.
     */
    internal suspend fun getAdminsForOrg(orgNo: String): List<Admin> {
        return api.getUsers(orgNo)
            .mapNotNull { adminResponse ->
                val swishNumbers = adminResponse.swishNumbers
                    .mapNotNull { (number, swishNumberResponse) ->
                        // Missing or unknown types count as CBASE; payout numbers are left out
                        val accountKind = when (swishNumberResponse.type) {
                            "COMMERCE" -> AccountKind.COMMERCE
                            "PAYOUT" -> AccountKind.PAYOUT
                            else -> AccountKind.CBASE
                        }
                        // Example: entries {A: type COMMERCE, B: type PAYOUT, C: type null} yield
                        // two AdminSwishNumbers: A as COMMERCE and C as CBASE, while B is dropped
                        // here. The survivors are then handed to the comparators listed below, in
                        // the order normalized name, raw name, number.
                        if (accountKind == AccountKind.PAYOUT) {
                            null
                        } else {
                            // A null name becomes an empty string, which
                            // NormalizedReferenceComparator depends on because it asserts that the
                            // name is non-null.
                            AdminSwishNumber(name = swishNumberResponse.name ?: "", number = number, type = accountKind)
                        }
                    }
                    .sortedWithComparators(
                        NormalizedReferenceComparator(),
                        ReferenceComparator(),
                        SwishNumberComparator()
                    )
                // An admin left with no non-payout numbers is removed from the result entirely,
                // before the role is looked at.
                if (swishNumbers.isEmpty()) return@mapNotNull null
                // The role is read from the first value of the unfiltered response map, which may
                // be a payout entry dropped above. A null role, or any role other than the two
                // recognised strings, drops the admin through the labelled return inside the when.
                // The email is lowercased with Locale.ROOT, while the other text fields fall back
                // to empty strings.
                Admin(
                    givenName = adminResponse.givenName ?: "",
                    surname = adminResponse.surname ?: "",
                    mobileNumber = adminResponse.mobileNumber ?: "",
                    role = when (adminResponse.swishNumbers.values.firstOrNull()?.role) {
                        "ACCOUNT_RESPONSIBLE" -> AuthorityRole.ACCOUNT_RESPONSIBLE
                        "ADMIN" -> AuthorityRole.ADMIN
                        else -> return@mapNotNull null
                    },
                    ssn = adminResponse.ssn,
                    email = adminResponse.email?.lowercase(Locale.ROOT),
                    userReference = adminResponse.userReference,
                    dateJoined = adminResponse.dateJoined,
                    lastLogin = adminResponse.lastLogin,
                    swishNumbers = swishNumbers
                )
            }
            .sortedWithComparators(
                AdminIdComparator(),
                AdminNameComparator(),
                AdminEmailComparator()
            )
    }

    /**
     * Asks the backend to attach several existing users to one Swish number. The number travels in
     * the URL path and the body carries only the user references. The error type is
     * ApiError<Nothing>, so this method cannot produce an endpoint-specific error.
     */
    internal suspend fun addMultipleAdminsToAccount(
        orgNo: String,
        swishNumber: String,
        userReferences: List<String>,
    ): Outcome<BankIdOperationHandle, ApiError<Nothing>> {
        // awaitResult turns the Call into one of three HttpResult cases, matched exhaustively
        // below: Success with a parsed body, Error with a non-success status and a raw error body,
        // or Failure carrying the thrown error.
        val response = api.addUsersToSwishNumber(orgNo, swishNumber, AddMultipleAdminsRequest(userReferences)).awaitResult()
        return when (response) {
            is HttpResult.Success -> {
                val operation = response.body
                Outcome.Success(BankIdOperationHandle(operation.instructionUUID, operation.autoStartToken, orgNo))
            }
            is HttpResult.Error -> {
                // The raw error body is read into text once, because an OkHttp response body can
                // only be consumed once. That text is reused both for JSON parsing and as the
                // message of a 5xx StatusError. A read failure yields empty text.
                val errorText = try { response.errorBody.string() } catch (e: IOException) { "" }
                // Malformed or mismatched JSON is not reported as an error of its own. A parse
                // failure leaves errorBody null, and the generic branch below then fills
                // errorCode, errorMessage and additionalInformation with null.
                val errorBody = try {
                    ApiErrorBody.jsonAdapter.fromJson(errorText)
                } catch (e: IOException) {
                    null
                } catch (e: JsonDataException) {
                    null
                }
                response.copy(errorBody = errorBody)
                // The order of the checks matters: 401 first, then any status of 500 or more, and
                // everything else falls to the generic case. Example: a 409 with a parsable body
                // gives GenericApiError(409, its code, its message, its extra info), while a 503
                // gives StatusError(503, raw text) even when that text was valid JSON.
                when {
                    response.statusCode == 401 -> {
                        Outcome.Error(ApiError.AuthorizationFailedError)
                    }
                    response.statusCode >= 500 -> {
                        Outcome.Error(ApiError.StatusError(
                            statusCode = response.statusCode,
                            errorMessage = errorText
                        ))
                    }
                    else -> {
                        Outcome.Error(ApiError.GenericApiError(
                            statusCode = response.statusCode,
                            errorCode = errorBody?.errorCode,
                            errorMessage = errorBody?.errorMessage,
                            additionalInformation = errorBody?.additionalInformation
                        ))
                    }
                }
            }
            is HttpResult.Failure -> {
                // Failure covers the cases where no HTTP response arrived, and its error is passed
                // on unchanged.
                Outcome.Failure(response.error)
            }
        }
    }

    /**
     * Creates a new user for the organization. The role is fixed to ADMIN, and only the number of
     * each chosen AdminSwishNumber is sent, so names and types never reach the backend. Unlike the
     * other write methods, its error type carries ApiFailure so that a 422 can be reported
     * separately.
     */
    internal suspend fun inviteNewAdmin(
        orgNo: String,
        email: String,
        ssn: String,
        swishNumbers: List<AdminSwishNumber>,
        sendInvitationEmail: Boolean
    ): Outcome<BankIdOperationHandle, ApiError<ApiFailure>> {
        val response =
            api.addUser(
                orgNo,
                InviteNewAdminRequest(
                    email = email,
                    role = "ADMIN",
                    ssn = ssn,
                    swishNumbers = swishNumbers.map { it.number },
                    sendInvitationEmail = sendInvitationEmail
                )
            ).awaitResult()
        return when (response) {
            is HttpResult.Success -> {
                val operation = response.body
                Outcome.Success(BankIdOperationHandle(operation.instructionUUID, operation.autoStartToken, orgNo))
            }
            is HttpResult.Error -> {
                val errorText = try { response.errorBody.string() } catch (e: IOException) { "" }
                val errorBody = try {
                    ApiErrorBody.jsonAdapter.fromJson(errorText)
                } catch (e: IOException) {
                    null
                } catch (e: JsonDataException) {
                    null
                }
                // The copy carries the parsed body, which may be null, into the 422 detail below.
                // The early return keeps a 422 out of the 401, 5xx and generic branches.
                val apiError = response.copy(errorBody = errorBody)
                // 422 is reported as an error specific to this endpoint
                if (apiError.statusCode == 422) {
                    return Outcome.Error(ApiError.EndpointSpecific(
                        ApiFailure.ApiFailureDetail(apiError.statusCode, apiError.errorBody)
                    ))
                }
                when {
                    response.statusCode == 401 -> {
                        Outcome.Error(ApiError.AuthorizationFailedError)
                    }
                    response.statusCode >= 500 -> {
                        Outcome.Error(ApiError.StatusError(
                            statusCode = response.statusCode,
                            errorMessage = errorText
                        ))
                    }
                    else -> {
                        Outcome.Error(ApiError.GenericApiError(
                            statusCode = response.statusCode,
                            errorCode = errorBody?.errorCode,
                            errorMessage = errorBody?.errorMessage,
                            additionalInformation = errorBody?.additionalInformation
                        ))
                    }
                }
            }
            is HttpResult.Failure -> {
                Outcome.Failure(response.error)
            }
        }
    }

    /**
     * Removes one user from the organization, identified by the user reference in the URL. Instead
     * of a confirmed result, it returns the operation handle that getStatusForOperation can query.
     */
    internal suspend fun deleteAdmin(
        orgNo: String,
        userReference: String,
    ): Outcome<BankIdOperationHandle, ApiError<Nothing>> {
        val response =
            api.deleteUser(orgNo, userReference).awaitResult()

        return when (response) {
            is HttpResult.Success -> {
                val operation = response.body
                Outcome.Success(BankIdOperationHandle(operation.instructionUUID, operation.autoStartToken, orgNo))
            }
            is HttpResult.Error -> {
                val errorText = try { response.errorBody.string() } catch (e: IOException) { "" }
                val errorBody = try {
                    ApiErrorBody.jsonAdapter.fromJson(errorText)
                } catch (e: IOException) {
                    null
                } catch (e: JsonDataException) {
                    null
                }
                response.copy(errorBody = errorBody)
                when {
                    response.statusCode == 401 -> {
                        Outcome.Error(ApiError.AuthorizationFailedError)
                    }
                    response.statusCode >= 500 -> {
                        Outcome.Error(ApiError.StatusError(
                            statusCode = response.statusCode,
                            errorMessage = errorText
                        ))
                    }
                    else -> {
                        Outcome.Error(ApiError.GenericApiError(
                            statusCode = response.statusCode,
                            errorCode = errorBody?.errorCode,
                            errorMessage = errorBody?.errorMessage,
                            additionalInformation = errorBody?.additionalInformation
                        ))
                    }
                }
            }
            is HttpResult.Failure -> {
                Outcome.Failure(response.error)
            }
        }
    }

    /**
     * Sends the user's Swish numbers as plain number strings with a PUT, and an empty list is
     * passed through with no check here. Its error handling follows the same three-way split as
     * addMultipleAdminsToAccount.
     */
    internal suspend fun updateAdminSwishNumbers(
        orgNo: String,
        userReference: String,
        swishNumbers: List<AdminSwishNumber>
    ): Outcome<BankIdOperationHandle, ApiError<Nothing>> {
        val response = api.updateUserSwishNumbers(
            orgNo, userReference, UpdateAdminRequest(swishNumbers.map{it.number})).awaitResult()
        return when (response) {
            is HttpResult.Success -> {
                val operation = response.body
                Outcome.Success(BankIdOperationHandle(operation.instructionUUID, operation.autoStartToken, orgNo))
            }
            is HttpResult.Error -> {
                val errorText = try { response.errorBody.string() } catch (e: IOException) { "" }
                val errorBody = try {
                    ApiErrorBody.jsonAdapter.fromJson(errorText)
                } catch (e: IOException) {
                    null
                } catch (e: JsonDataException) {
                    null
                }
                response.copy(errorBody = errorBody)
                when {
                    response.statusCode == 401 -> {
                        Outcome.Error(ApiError.AuthorizationFailedError)
                    }
                    response.statusCode >= 500 -> {
                        Outcome.Error(ApiError.StatusError(
                            statusCode = response.statusCode,
                            errorMessage = errorText
                        ))
                    }
                    else -> {
                        Outcome.Error(ApiError.GenericApiError(
                            statusCode = response.statusCode,
                            errorCode = errorBody?.errorCode,
                            errorMessage = errorBody?.errorMessage,
                            additionalInformation = errorBody?.additionalInformation
                        ))
                    }
                }
            }
            is HttpResult.Failure -> {
                Outcome.Failure(response.error)
            }
        }
    }

    /**
     * Polls one operation started by the write methods, using the orgNo and instructionUUID kept
     * in its BankIdOperationHandle. The backend answers with a list, and only the first element is
     * read.
     */
    internal suspend fun getStatusForOperation(
        orgNo: String,
        instructionUUID: String
    ): Outcome<Destination, ApiError<ApiError2>> {
        val response = api.getOperation(orgNo, instructionUUID).awaitResult()
        return when (response) {
            is HttpResult.Success -> {
                // first() requires a non-empty list; an empty successful body throws
                // NoSuchElementException instead of producing an Outcome.
                val operation = response.body.first()
                // SIGNED and SUCCESS both give Destination.Redirect, and PENDING_BANKID_SIGN gives
                // Destination.Finished. Any other status, including null, becomes an error even
                // though the HTTP call itself succeeded.
                when (operation.status) {
                    "SIGNED" -> Outcome.Success(Destination.Redirect)
                    "SUCCESS" -> Outcome.Success(Destination.Redirect)
                    "PENDING_BANKID_SIGN" -> Outcome.Success(Destination.Finished)
                    else -> {
                        // A BankID error code is reported as an error specific to this endpoint
                        if (operation.errorCode == "BANKIDCL") {
                            Outcome.Error(
                                ApiError.EndpointSpecific(
                                    ApiError2.ApiErrorDetail(
                                        200,
                                        ApiErrorBody(operation.errorCode, operation.errorMessage)
                                    )
                                )
                            )
                        } else {
                            // Status 200 is recorded because the HTTP exchange succeeded and the
                            // failure comes from the operation's own error fields. No additional
                            // information is taken from the operation. Example: status FAILED with
                            // code X and message M gives GenericApiError(200, X, M, null).
                            Outcome.Error(ApiError.GenericApiError(
                                statusCode = 200,
                                errorCode = operation.errorCode,
                                errorMessage = operation.errorMessage,
                                additionalInformation = null
                            )
                            )
                        }
                    }
                }
            }
            is HttpResult.Error -> {
                // The text and the parsed body feed two paths: the endpoint-specific check just
                // below, and after it the shared split into 401, 5xx and generic.
                val errorText = try { response.errorBody.string() } catch (e: IOException) { "" }
                val errorBody = try {
                    ApiErrorBody.jsonAdapter.fromJson(errorText)
                } catch (e: IOException) {
                    null
                } catch (e: JsonDataException) {
                    null
                }
                val apiError = response.copy(errorBody = errorBody)
                // The BANKIDCL check runs before the status-code checks, so a 401 or 5xx carrying
                // that code still becomes EndpointSpecific. When the code matches, errorBody
                // is non-null.
                if (apiError.errorBody?.errorCode == "BANKIDCL") {
                    return Outcome.Error(ApiError.EndpointSpecific(ApiError2.ApiErrorDetail(
                        apiError.statusCode,
                        apiError.errorBody
                    )))
                }
                when {
                    // Reached only when the parsed body lacks that code or could not be parsed.
                    response.statusCode == 401 -> {
                        Outcome.Error(ApiError.AuthorizationFailedError)
                    }
                    response.statusCode >= 500 -> {
                        Outcome.Error(ApiError.StatusError(
                            statusCode = response.statusCode,
                            errorMessage = errorText
                        ))
                    }
                    else -> {
                        Outcome.Error(ApiError.GenericApiError(
                            statusCode = response.statusCode,
                            errorCode = errorBody?.errorCode,
                            errorMessage = errorBody?.errorMessage,
                            additionalInformation = errorBody?.additionalInformation
                        ))
                    }
                }
            }
            is HttpResult.Failure -> {
                Outcome.Failure(response.error)
            }
        }
    }

    /**
     * Orders admins by full name after TextNormalizer.normalize, and it is the first comparator
     * given to the admin sort. The non-null assertions hold because the sorted list contains only
     * non-null Admin values.
     */
    private class AdminIdComparator : Comparator<Admin> {
        override fun compare(p0: Admin?, p1: Admin?): Int =
            compareValues(TextNormalizer.normalize(p0!!.fullName),
                TextNormalizer.normalize(p1!!.fullName))
    }

    /**
     * Compares full names lowercased with the default locale rather than Locale.ROOT, the locale
     * used for the stored email in getAdminsForOrg.
     */
    private class AdminNameComparator : Comparator<Admin> {
        override fun compare(p0: Admin?, p1: Admin?): Int =
            compareValues(p0!!.fullName.lowercase(Locale.getDefault()), p1!!.fullName.lowercase(Locale.getDefault()))
    }

    /**
     * Compares lowercased emails. compareValues orders a null email before any non-null one, so
     * admins without an email come first whenever this comparator decides the order.
     */
    private class AdminEmailComparator : Comparator<Admin> {
        override fun compare(p0: Admin?, p1: Admin?): Int =
            compareValues(p0!!.email?.lowercase(Locale.getDefault()), p1!!.email?.lowercase(Locale.getDefault()))
    }

    /**
     * Orders Swish numbers by name after TextNormalizer.normalize. The double assertion on name
     * relies on getAdminsForOrg replacing a null name with an empty string.
     */
    private class NormalizedReferenceComparator : Comparator<AdminSwishNumber> {
        override fun compare(p0: AdminSwishNumber?, p1: AdminSwishNumber?): Int =
            compareValues((TextNormalizer.normalize(p0!!.name!!)),
                TextNormalizer.normalize(p1!!.name!!))
    }

    /**
     * Compares the raw names, so two names that are equal after normalization can still differ
     * here.
     */
    private class ReferenceComparator : Comparator<AdminSwishNumber> {
        override fun compare(p0: AdminSwishNumber?, p1: AdminSwishNumber?): Int =
            compareValues(p0?.name, p1?.name)
    }

    /**
     * Compares number strings lexicographically, not numerically: "0123" sorts before "123", and
     * "20" sorts after "100".
     */
    private class SwishNumberComparator : Comparator<AdminSwishNumber> {
        override fun compare(p0: AdminSwishNumber?, p1: AdminSwishNumber?): Int =
            compareValues(p0?.number, p1?.number)
    }

    /**
     * Endpoint definitions for Retrofit. getUsers is a suspend function returning the decoded list
     * directly, while the other five return Call objects that the service converts through
     * awaitResult. Every path is rooted at the organization number.
     */
    internal interface AdminManagementApi {
        @GET("/swish-business/user-management/api/v1/organization/{orgNo}/users")
        suspend fun getUsers(
            @Path("orgNo") orgNo: String,
        ): List<AdminResponse>

        /**
         * The PUT on a single user resource carries that user's new number list.
         */
        @PUT("/swish-business/user-management/api/v1/organization/{orgNo}/user/{userReference}")
        fun updateUserSwishNumbers(
            @Path("orgNo") orgNo: String,
            @Path("userReference") userReference: String,
            @Body body: UpdateAdminRequest
        ): Call<PerformOperationResponse>

        @POST("/swish-business/user-management/api/v1/organization/{orgNo}/user")
        fun addUser(
            @Path("orgNo") orgNo: String,
            @Body body: InviteNewAdminRequest
        ): Call<PerformOperationResponse>

        /**
         * The DELETE carries no body, because the user reference in the path alone identifies what
         * to remove.
         */
        @DELETE("/swish-business/user-management/api/v1/organization/{orgNo}/user/{userReference}")
        fun deleteUser(
            @Path("orgNo") orgNo: String,
            @Path("userReference") userReference: String,
        ): Call<PerformOperationResponse>

        /**
         * Returns a list of statuses, of which the service reads only the first entry.
         */
        @GET("/swish-business/user-management/api/v1/organization/{orgNo}/operation/{instructionUUID}")
        fun getOperation(
            @Path("orgNo") orgNo: String,
            @Path("instructionUUID") instructionUUID: String
        ): Call<List<OperationStatus>>

        /**
         * Adds users under one Swish number, so the number appears in the path and the body lists
         * only user references.
         */
        @POST("/swish-business/user-management/api/v1/organization/{orgNo}/swishNumber/{swishNumber}/user")
        fun addUsersToSwishNumber(
            @Path("orgNo") orgNo: String,
            @Path("swishNumber") swishNumber: String,
            @Body body: AddMultipleAdminsRequest
        ): Call<PerformOperationResponse>
    }
}
