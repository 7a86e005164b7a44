// Part of the LoginRadius SDK stand-in: the accounts registered through it in this process, and the access and refresh
// tokens it has handed out, in memory.
package com.loginradius.androidsdk.api

import com.loginradius.androidsdk.response.login.Email
import com.loginradius.androidsdk.response.login.LoginData
import com.loginradius.androidsdk.response.login.Profile
import com.loginradius.androidsdk.response.userprofile.LoginRadiusEmail
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

internal class Account(
    val uid: String,
    val email: String,
    var password: String,
    val firstName: String?,
    val lastName: String?,
    var userName: String?,
) {
    fun ultimateProfile() = LoginRadiusUltimateUserProfile(
        uid, firstName, lastName, listOf(LoginRadiusEmail("Primary", email)), null, userName, null, "Email", true,
    )

    fun profile() = Profile(uid, firstName, lastName, listOf(Email("Primary", email)), null, userName, null, "Email", true)
}

internal object AccountBook {
    private val accounts = ConcurrentHashMap<String, Account>()
    private val tokens = ConcurrentHashMap<String, String>()

    fun byEmail(email: String?): Account? = email?.let { accounts[it.trim().lowercase()] }

    fun byToken(token: String?): Account? = token?.let { tokens[it] }?.let { accounts[it] }

    fun byUserName(userName: String?): Account? = accounts.values.firstOrNull { it.userName.equals(userName, ignoreCase = true) }

    /** Deletes [account] and the tokens handed out for it. */
    fun remove(account: Account) {
        accounts.remove(account.email.lowercase())
        tokens.values.removeAll { it == account.email.lowercase() }
    }

    /** Adds an account, or null when one with [email] exists. */
    fun add(email: String, password: String, firstName: String?, lastName: String?): Account? {
        val account = Account(UUID.randomUUID().toString(), email.trim(), password, firstName, lastName, null)
        return if (accounts.putIfAbsent(email.trim().lowercase(), account) == null) account else null
    }

    fun signIn(account: Account): LoginData {
        val accessToken = UUID.randomUUID().toString()
        tokens[accessToken] = account.email.lowercase()
        return LoginData(accessToken, UUID.randomUUID().toString(), account.profile())
    }

    fun error(code: Int, description: String) = Exception(
        """{"ErrorCode":$code,"Description":"$description","Message":"$description","Errors":null}"""
    )
}
