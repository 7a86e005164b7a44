/*
 * Executor-to-reducer messages; each one becomes the State of the same name.
 */
package com.jaltevio.myaccount.ui.webcontent

sealed class WebContentMsg {
    class Show(val toolbarTitleId: Int, val url: String) : WebContentMsg()
    object Closed : WebContentMsg()
}
