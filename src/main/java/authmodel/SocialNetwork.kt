/*
 * providerName is a mutable field on each shared enum constant, so a value set once is seen across
 * the whole app.
 */
package authmodel

/**
 * The social networks a user can sign in with; [providerName] is the LoginRadius provider of the
 * publication ("<network>_<publication>"), set once the provider list is read.
 */
enum class SocialNetwork {
    FACEBOOK,
    GOOGLE,
    TWITTER,
    APPLE;

    var providerName: String = ""
}
