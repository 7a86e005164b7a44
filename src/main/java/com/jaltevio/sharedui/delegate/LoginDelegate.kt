/*
 * Sign-in results travel as fragment results. login and handleLoginSuccess put the origin and user
 * info in a bundle under REQUEST_KEY on a fragment manager. register listens on a fragment's
 * parent manager and decodes the bundle back into the callback's arguments. Sender and receiver
 * meet only when they use the same manager, and login arranges this by taking the sending
 * fragment's parent.
 */
package com.jaltevio.sharedui.delegate

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.auth2.AuthEventListener
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo

/**
 * Hands the sign-in results posted on a fragment's manager under [REQUEST_KEY] to a listener, for
 * as long as the given lifecycle lasts.
 */
class LoginDelegate {

    fun register(fragment: Fragment?, lifecycle: Lifecycle, callback: AuthEventListener) {
        // Without a fragment nothing is registered.
        val fragmentManager = fragment?.parentFragmentManager ?: return
        val owner = object : LifecycleOwner {
            override val lifecycle: Lifecycle = lifecycle
        }
        // A manager keeps one listener per key, so a later register on the same manager replaces
        // this one. A result set while the owner is not started waits until it starts.
        fragmentManager.setFragmentResultListener(REQUEST_KEY, owner) { _, result ->
            @Suppress("DEPRECATION")
            callback.onSsoEvent(result.get(KEY_USER_INFO) as? UserInfo, result.getSerializable(KEY_ORIGIN) as SsoEventOrigin)
        }
    }

    /** Tells the screens that listen for this origin's sign-in that it succeeded. */
    fun handleLoginSuccess(fragmentManager: FragmentManager?, userInfo: UserInfo?, ssoEventOrigin: SsoEventOrigin) {
        // With a null manager the result is dropped.
        fragmentManager?.setFragmentResult(REQUEST_KEY, bundleOf(KEY_ORIGIN to ssoEventOrigin, KEY_USER_INFO to userInfo))
    }

    /** Reports the sign-in to the screen that opened the flow, through the fragment manager [fragment] is in. */
    fun login(fragment: Fragment?, userInfo: UserInfo?, ssoEventOrigin: SsoEventOrigin) =
        handleLoginSuccess(fragment?.parentFragmentManager, userInfo, ssoEventOrigin)

    companion object {
        // Shared by sender and listener; the two bundle keys below must match on both sides too.
        const val REQUEST_KEY = "login_delegate"
        const val KEY_ORIGIN = "sso_event_origin"
        const val KEY_USER_INFO = "sso_user_info"
    }
}
