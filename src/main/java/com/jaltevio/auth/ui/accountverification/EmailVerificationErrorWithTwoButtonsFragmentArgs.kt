/*
 * Turns a Bundle into four required string arguments for a two-button error screen: title, body
 * text and the labels of the left and right buttons. fromBundle sets the bundle's class loader,
 * then reads the keys in a fixed order: title, text, leftButtonText, rightButtonText. The first
 * key that is missing or holds null stops parsing with an IllegalArgumentException. Only when all
 * four are present and non-null is the data class built.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import androidx.navigation.NavArgs

data class EmailVerificationErrorWithTwoButtonsFragmentArgs(
    val title: String,
    val text: String,
    val leftButtonText: String,
    val rightButtonText: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmailVerificationErrorWithTwoButtonsFragmentArgs {
            // Set before any read, so values are unparcelled with this class's loader.
            bundle.classLoader = EmailVerificationErrorWithTwoButtonsFragmentArgs::class.java.classLoader
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                // A key that is present but holds null gets its own message, separate from a
                // missing key.
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __text : String?
            if (bundle.containsKey("text")) {
                __text = bundle.getString("text")
                if (__text == null) {
                    throw IllegalArgumentException("Argument \"text\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"text\" is missing and does not have an android:defaultValue")
            }
            val __leftButtonText : String?
            if (bundle.containsKey("leftButtonText")) {
                __leftButtonText = bundle.getString("leftButtonText")
                if (__leftButtonText == null) {
                    throw IllegalArgumentException("Argument \"leftButtonText\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"leftButtonText\" is missing and does not have an android:defaultValue")
            }
            val __rightButtonText : String?
            if (bundle.containsKey("rightButtonText")) {
                __rightButtonText = bundle.getString("rightButtonText")
                if (__rightButtonText == null) {
                    throw IllegalArgumentException("Argument \"rightButtonText\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"rightButtonText\" is missing and does not have an android:defaultValue")
            }
            // For example, a bundle with all four keys but rightButtonText set to null fails at
            // the rightButtonText check, after the first three have passed.
            return EmailVerificationErrorWithTwoButtonsFragmentArgs(__title, __text, __leftButtonText, __rightButtonText)
        }
    }
}
