/*
 * Exception for auth failures, assembled by Builder from messages and fields appended in call
 * order. The exception message is the first user message, else the API message, else the type's
 * name. For example, a Builder with no messages and a null apiMessage yields type.name. Several
 * members are aliases that return the same type or list.
 */
package com.jaltevio.domain.model.auth

import auth.AuthExceptionType

/**
 * A sign-in or account failure: its [type], the user-facing [messages] (in display order), the
 * form [fields] they refer to and the raw message of the auth API, if any. Built with [Builder].
 */
class AuthException private constructor(
    val type: AuthExceptionType,
    val messages: List<String>,
    val fields: List<String>,
    val apiMessage: String?,
    cause: Throwable?,
) : Exception(messages.firstOrNull() ?: apiMessage ?: type.name, cause) {

    /**
     * errorType, toErrorType, getAuthException and reason all return the same type.
     */
    val errorType: AuthExceptionType get() = type

    fun toErrorType(): AuthExceptionType = type

    fun getAuthException(): AuthExceptionType = type

    /** The first user-facing message, or null when there is none. */
    val errorMessage: String? get() = messages.firstOrNull()

    fun errorMessages(): List<String> = messages

    fun errorFields(): List<String> = fields

    /** The form fields the error names, as the registration form reads them. */
    val fieldIds: List<String> get() = fields

    /** True when the error belongs to form fields (shown beside them, not as a screen error). */
    val isFieldError: Boolean get() = fields.isNotEmpty()

    /** The type, under the name the analytics of a failed registration read it by. */
    val reason: AuthExceptionType get() = type

    /**
     * Leaves out apiMessage and the cause.
     */
    override fun toString(): String = "AuthException(type=$type, messages=$messages, fields=$fields)"

    class Builder(private val type: AuthExceptionType) {
        private val messages = mutableListOf<String>()
        private val fields = mutableListOf<String>()
        private var apiMessage: String? = null
        private var cause: Throwable? = null

        /**
         * Messages append in call order and keep duplicates, and withMessage and withErrors are
         * aliases of these.
         */
        fun errorMessage(message: String) = apply { messages.add(message) }

        fun withMessage(message: String) = errorMessage(message)

        fun errorMessages(messages: List<String>) = apply { this.messages.addAll(messages) }

        fun withErrors(messages: List<String>) = errorMessages(messages)

        fun errorFields(fields: List<String>) = apply { this.fields.addAll(fields) }

        fun withFields(fields: List<String>) = errorFields(fields)

        fun withField(field: String) = apply { fields.add(field) }

        /**
         * The last call wins, and passing null clears a message set earlier.
         */
        fun apiMessage(message: String?) = apply { apiMessage = message }

        fun cause(cause: Throwable) = apply { this.cause = cause }

        /**
         * toList copies the builder's lists, so anything added to the builder after build does not
         * reach the exception.
         */
        fun build() = AuthException(type, messages.toList(), fields.toList(), apiMessage, cause)
    }
}
