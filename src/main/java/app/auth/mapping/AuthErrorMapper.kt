/*
 * Turns an authentication failure into an AuthException with a type, user-facing messages, field
 * names and the server description. toAuthException is the entry point. It first rejects a
 * throwable with no message, then checks the throwable's cause for network errors, and only then
 * parses the message as a LoginRadiusErrorResponse JSON body. The parsed errorCode picks the
 * AuthExceptionType, which in turn picks where the messages come from, while the field list is
 * chosen from the raw errorCode. The Context is used only to load localized strings.
 */
package app.auth.mapping

import android.content.Context
import android.text.TextUtils
import auth.AuthExceptionType
import auth.AuthExceptionType.*
import app.errors.ErrorStringIds as AuthStrings
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.jaltevio.auth.model.LoginRadiusErrorResponse
import com.jaltevio.domain.model.auth.AuthException
import coreresources.CoreStrings
import java.io.IOException
import java.net.UnknownHostException

class AuthErrorMapper(private val context: Context) {

    /**
     * Looks at the wrapped cause, not at the throwable itself. UnknownHostException is tested
     * first because it is a subclass of IOException; swapping the branches would turn every
     * no-connection case into UNEXPECTED_ERROR. A null result tells toAuthException to go on and
     * parse the message.
     */
    private fun mapCauseToAuthException(throwable: Throwable): AuthException? {
        val cause = throwable.cause
        return when (cause) {
            is UnknownHostException -> {
                val message = context.getString(AuthStrings.trinity_mirror_error_no_connection)
                // The no-connection exception carries only the localized message and no cause.
                AuthException.Builder(ERROR_NO_INTERNET_CONNECTION)
                    .errorMessage(message)
                    .build()
            }

            is IOException -> AuthException.Builder(UNEXPECTED_ERROR)
                .cause(throwable)
                .build()

            else -> null
        }
    }

    /**
     * Any code not listed falls to UNEXPECTED_ERROR: for example 1216 gives WEAK_PASSWORD, but
     * 1217 gives UNEXPECTED_ERROR.
     */
    private fun mapErrorCodeToType(errorCode: Int): AuthExceptionType =
        when (errorCode) {
            906 -> EXPIRED_TOKEN
            936 -> ACCOUNT_ALREADY_EXIST
            938 -> ACCOUNT_DOES_NOT_EXIST
            970 -> EMAIL_IS_NOT_VERIFIED
            966 -> ERROR_INVALID_LOGIN_OR_PASSWORD
            1039 -> INVALID_ACCOUNT_ID
            1216 -> WEAK_PASSWORD
            1114 -> RECORD_NOT_FOUND
            1017 -> USERNAME_ALREADY_REGISTERED
            1134 -> INVALID_ARGUMENT
            1098 -> ACCOUNT_HAS_BEEN_LOCKED
            1122 -> TOO_MANY_VERIFICATION_EMAILS

            991 -> ACCOUNT_BLOCKED
            975 -> VERIFICATION_LINK_EXPIRED
            973 -> INVALID_EMAIL_VERIFICATION_LINK
            974 -> ALREADY_USED_VERIFICATION_LINK
            1015 -> INVALID_PASSWORD
            1038 -> INVALID_EMAIL_ADDRESS
            908 -> MISSED_REQUIRED_PARAM
            1226 -> CONSENT_NOT_SUBMITTED
            1025 -> EMAIL_ALREADY_VERIFIED
            1130 -> LOGIN_SERVICE_DISABLED
            else -> UNEXPECTED_ERROR
        }

    /**
     * Some types use a localized string, most pass the server description through,
     * INVALID_ACCOUNT_ID uses response.message, and INVALID_ARGUMENT lists every per-field
     * message. Types without a branch, such as RECORD_NOT_FOUND, ACCOUNT_HAS_BEEN_LOCKED,
     * LOGIN_SERVICE_DISABLED and UNEXPECTED_ERROR, get the generic error string.
     */
    private fun buildErrorMessages(
        authExceptionType: AuthExceptionType,
        response: LoginRadiusErrorResponse
    ): MutableList<String> {
        val messages = mutableListOf<String>()

        when (authExceptionType) {
            ACCOUNT_ALREADY_EXIST ->
                messages.add(context.getString(AuthStrings.trinity_mirror_error_invalid_email))

            EXPIRED_TOKEN ->
                messages.add(context.getString(AuthStrings.trinity_mirror_error_expired_token))

            ACCOUNT_BLOCKED, EMAIL_IS_NOT_VERIFIED -> {
                messages.add(response.description)
            }
            VERIFICATION_LINK_EXPIRED, INVALID_EMAIL_VERIFICATION_LINK, ALREADY_USED_VERIFICATION_LINK -> {
                messages.add(response.description)
            }

            USERNAME_ALREADY_REGISTERED ->
                messages.add(response.description)

            INVALID_PASSWORD ->
                messages.add(response.description)

            INVALID_EMAIL_ADDRESS -> {
                messages.add(context.getString(AuthStrings.trinity_mirror_error_invalid_email_address))
            }

            MISSED_REQUIRED_PARAM -> {
                messages.add(response.description)
            }
            EMAIL_ALREADY_VERIFIED ->
                messages.add(response.description)

            INVALID_ACCOUNT_ID -> {
                messages.add(response.message)
            }

            CONSENT_NOT_SUBMITTED ->
                messages.add(response.description)

            ACCOUNT_DOES_NOT_EXIST ->
                messages.add(response.description)

            WEAK_PASSWORD ->
                messages.add(response.description)

            // Leaves the list empty when the response has no errors array.
            INVALID_ARGUMENT -> {
                messages.addAll(collectErrorDescriptions(response))
            }

            TOO_MANY_VERIFICATION_EMAILS -> {
                messages.add(context.getString(AuthStrings.trinity_mirror_error_email_limit_reached))
            }

            ERROR_INVALID_LOGIN_OR_PASSWORD -> {
                messages.add(context.getString(AuthStrings.trinity_mirror_error_invalid_login_or_pass))
            }

            else -> {
                messages.add(context.getString(CoreStrings.trinity_mirror_error_generic_error))
            }
        }
        return messages
    }

    /**
     * Chooses fields from the raw errorCode, not from the mapped type. For example, code 936 gives
     * ["email"], while another code with errors for password and username gives ["password",
     * "error : username"]. A null errors list gives an empty result.
     */
    private fun buildErrorFields(loginRadiusError: LoginRadiusErrorResponse): MutableList<String> {
        val fields = mutableListOf<String>()
        when (loginRadiusError.errorCode) {
            936 -> fields.add("email")
            1216 -> fields.add("password")
            else -> {
                val errors = loginRadiusError.errors
                errors?.forEach { error ->
                    if (error.fieldName == "password") {
                        fields.add("password")
                    } else {
                        fields.add("error : " + error.fieldName)
                    }
                }
            }

        }
        return fields
    }

    /**
     * Malformed JSON also surfaces as a JsonParseException subtype, so the single catch in
     * toAuthException covers both that case and the null case.
     */
    private fun parseErrorResponse(error: String): LoginRadiusErrorResponse =
        Gson().fromJson(
            error,
            LoginRadiusErrorResponse::class.java
        ) ?: throw JsonParseException("Empty error body")

    private fun collectErrorDescriptions(response: LoginRadiusErrorResponse): MutableList<String> {
        val descriptions = mutableListOf<String>()
        response.errors?.forEach { error -> descriptions.add(error.errorMessage) }
        return descriptions
    }

    fun toAuthException(throwable: Throwable): AuthException {
        // TextUtils.isEmpty is true for a null or empty message, so the later parse only sees a
        // non-null string.
        if (TextUtils.isEmpty(throwable.message)) {
            return AuthException.Builder(EMPTY_ERROR_RESPONSE)
                .cause(throwable)
                .build()
        }
        val causeResult = mapCauseToAuthException(throwable)

        if (causeResult != null) {
            return causeResult
        }
        // The throwable's message carries the raw JSON error body
        val loginRadiusError = try {
            // Gson returns null for an empty-equivalent document such as whitespace, which is
            // reported as a parse failure.
            parseErrorResponse(throwable.message!!)
        } catch (e: JsonParseException) {
            // A body that is not valid error JSON becomes UNEXPECTED_ERROR with the original
            // throwable attached.
            return AuthException.Builder(UNEXPECTED_ERROR)
                .cause(throwable)
                .build()
        }
        val type = mapErrorCodeToType(loginRadiusError.errorCode)
        val messages = buildErrorMessages(type, loginRadiusError)
        // Worked example: a body with errorCode 1216 yields WEAK_PASSWORD, messages holding the
        // server description, and fields ["password"]. apiMessage repeats the description whatever
        // the type.
        val fields = buildErrorFields(loginRadiusError)
        val apiMessage = loginRadiusError.description

        return AuthException.Builder(type)
            .errorMessages(messages)
            .errorFields(fields)
            .apiMessage(apiMessage)
            .build()
    }
}
