/*
 * View events from the web content screen; the view model maps each to the store intent of the
 * same name.
 */
package com.jaltevio.myaccount.ui.webcontent

import com.jaltevio.navigation.model.WebContentType

sealed class WebContentEvent {
    data class SetupScreen(val policyType: WebContentType) : WebContentEvent()
    object Back : WebContentEvent()
    object Retry : WebContentEvent()
    object Close : WebContentEvent()
}
