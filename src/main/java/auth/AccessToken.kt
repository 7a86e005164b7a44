/*
 * Wraps an access token string in its own inline type.
 */
package auth

@JvmInline
value class AccessToken(val value: String)
