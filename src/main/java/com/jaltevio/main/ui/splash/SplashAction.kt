/*
 * Declares a sealed splash action with a single refresh case, printed as Refresh.
 */
package com.jaltevio.main.ui.splash

sealed class SplashAction {

    data object RefreshAction : SplashAction() {
        override fun toString() = "Refresh"
    }
}
