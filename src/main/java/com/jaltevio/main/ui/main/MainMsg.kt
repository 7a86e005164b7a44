/*
 * Reset carries no data; as a data object it is a single instance.
 */
package com.jaltevio.main.ui.main

/**
 * Messages of the main screen's store. Reset leaves the state as it is.
 */
sealed class MainMsg {
    data object Reset : MainMsg()
}
