package com.jaltevio.main.ui.splash

/**
 * Defines the intents of the Splash screen.
 *
 * In MVI (Model-View-Intent), an "Intent" represents what the user wants to DO.
 * This is different from "State" (what the screen looks like) or "Events" (things that happened).
 */
sealed class SplashIntent {
    /**
     * The only splash intent, a request to load the config.
     */
    data object LoadConfig : SplashIntent()
}
