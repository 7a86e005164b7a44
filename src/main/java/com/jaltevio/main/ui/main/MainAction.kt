/*
 * UserInteraction carries no data; as a data object it is a single instance.
 */
package com.jaltevio.main.ui.main

/**
 * Actions of the main screen's store. The bootstrapper dispatches UserInteraction once when the
 * store starts.
 */
sealed class MainAction {
    data object UserInteraction : MainAction()
}
