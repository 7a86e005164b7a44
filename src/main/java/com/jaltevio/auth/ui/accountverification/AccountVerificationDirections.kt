/*
 * Builds the navigation actions fired from the account verification screens: one action with no
 * arguments and two error-dialog actions whose texts travel in a Bundle. Callers use the companion
 * factories and get back only NavDirections, so the private argument-carrying classes stay hidden.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.auth.resources.AuthIds

class AccountVerificationDirections {
    private data class ActionErrorWithSingleButton(
        val title: String,
        val text: String,
        val buttonText: String
    ) : NavDirections {
        override val actionId: Int get() = AuthIds.actionErrorWithSingleButton

        /**
         * A new Bundle is built on every read; the string keys are what the receiving side reads,
         * so renaming one here breaks that lookup.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("title", this.title)
            result.putString("text", this.text)
            result.putString("buttonText", this.buttonText)
            return result
        }
    }

    private data class ActionErrorWithTwoButtons(
        val title: String,
        val text: String,
        val leftButtonText: String,
        val rightButtonText: String
    ) : NavDirections {
        override val actionId: Int get() = AuthIds.actionErrorWithTwoButtons

        /**
         * Same pattern as the single-button action, with each button text under its own key.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("title", this.title)
            result.putString("text", this.text)
            result.putString("leftButtonText", this.leftButtonText)
            result.putString("rightButtonText", this.rightButtonText)
            return result
        }
    }

    companion object Actions {
        /**
         * Needs no arguments, so the library's ActionOnlyNavDirections holding just the action id
         * is enough.
         */
        fun accountCreated(): NavDirections = ActionOnlyNavDirections(AuthIds.actionAccountCreated)

        fun actionErrorWithSingleButton(
            title: String,
            text: String,
            buttonText: String
        ): NavDirections = ActionErrorWithSingleButton(title, text, buttonText)

        fun actionErrorWithTwoButtons(
            title: String,
            text: String,
            leftButtonText: String,
            rightButtonText: String
        ): NavDirections = ActionErrorWithTwoButtons(title, text, leftButtonText, rightButtonText)
    }
}
