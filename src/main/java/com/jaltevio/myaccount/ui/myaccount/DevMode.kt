package com.jaltevio.myaccount.ui.myaccount

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class DevMode(isDebug: Boolean) {
    private var tapCount = 0
    private var lastTapTime = 0L
    private val reactiveAppEnv = MutableStateFlow(isDebug)
    private var appEnv = isDebug

    fun getReactiveDevMode(): Flow<Boolean> {
        return reactiveAppEnv
    }

    fun getIsDevMode(): Boolean {
        return appEnv
    }

    /**
     * The threshold is checked before this tap is counted, so the 23rd tap in a quick run enables
     * dev mode, whatever its timing.
     */
    suspend fun onVersionClicked() {
        // Enable dev mode once more than 20 quick taps have been counted
        if (tapCount > 20) {
            reactiveAppEnv.emit(true)
            // Nothing sets dev mode back to false, so once enabled it stays on.
            appEnv =  true
        }
        val currentClickTime = System.currentTimeMillis()
        // A gap of exactly 500 ms still counts as a quick tap.
        if (currentClickTime - lastTapTime > 500) {
            // taps more than 500 ms apart: reset tapCount
            tapCount = 0
        } else {
            tapCount++
        }
        lastTapTime = currentClickTime
    }
}
