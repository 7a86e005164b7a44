/*
 * The result flag decides whether anything is sent. The user info goes to every fragment in the
 * given fragment's parent manager that implements Listener.
 */
package com.jaltevio.sharedui.delegate

import androidx.fragment.app.Fragment
import com.jaltevio.domain.model.auth.UserInfo

/**
 * Tells the screen the delete account dialog was opened from (My details, a [Listener] in the same
 * fragment manager) that the sign-in service deleted the account.
 */
class DeleteAccountDelegate {

    fun interface Listener {
        fun onAccountDeleted(userInfo: UserInfo)
    }

    /** [result] is the service's answer: only a deleted account is handed on. */
    fun onAccountDeleted(fragment: Fragment, userInfo: UserInfo, result: Boolean) {
        if (!result) return
        // Every matching fragment is called, the given one included if it is a Listener; with no
        // matches nothing happens.
        fragment.parentFragmentManager.fragments.filterIsInstance<Listener>().forEach { it.onAccountDeleted(userInfo) }
    }
}
