/*
 * Reports the signed-in user's SSO id, user id and login status to auth analytics at app start.
 * After filling its fields through AppComponent, create launches a coroutine on the injected
 * dispatcher and returns at once. That coroutine fetches user info, waits two seconds, then sets
 * the analytics user properties. Startup runs the Timber and dependency graph initializers first.
 */
package com.solrodor.news.initializer

import android.annotation.SuppressLint
import android.content.Context
import androidx.startup.Initializer
import com.jaltevio.domain.model.auth.UserInfo
import ia.toLoginStatus
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import analytics2.AuthEvents
import auth.LoginRepository
import result.Result
import result.UserInfoMapper

class UserIdInitializer : Initializer<Unit> {

    @Inject
    lateinit var loginRepository: LoginRepository

    @Inject
    lateinit var ioContext: CoroutineDispatcher

    @Inject
    lateinit var authAnalyticsRepository: AuthEvents

    override fun create(context: Context) {
        AppComponent
            .getComponent(context)
            .injectUserIdInitializer(this)
        trackUserPropertySsoUserId()
    }

    override fun dependencies() =
        listOf(TimberInitializer::class.java, DependencyGraphInitializer::class.java)

    @SuppressLint("CheckResult")
    private fun trackUserPropertySsoUserId() {
        // A fresh scope is tied to no lifecycle, so the work carries on after create has returned.
        CoroutineScope(ioContext).launch {
            val userInfoResult = loginRepository.getUserInfo()
            // The wait comes after the fetch, so properties are sent at least two seconds after
            // user info arrives.
            delay(2.toDuration(DurationUnit.SECONDS))
            trackUserProperties(userInfoResult)
        }
    }

    private suspend fun trackUserProperties(result: Result<UserInfo, Throwable>) {
        // A failed result gives null, which sends "" for both ids and a null login status.
        val userInfo = UserInfoMapper.valueOrNull(result)
        val ssoId = userInfo?.ssoId ?: ""
        val userId = userInfo?.userId ?: ""
        val isUserLoggedIn = userInfo?.toLoginStatus()
        authAnalyticsRepository.setUserProperties(ssoId, userId, isUserLoggedIn)
    }
}
