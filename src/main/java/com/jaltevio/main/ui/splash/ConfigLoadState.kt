package com.jaltevio.main.ui.splash

/**
 * Represents the possible states of the config loading process.
 */
sealed class ConfigLoadState {
    /** Config loading is in progress */
    data object Loading : ConfigLoadState()
    
    /** Config loaded successfully */
    data object Success : ConfigLoadState()
    
    /** Config loading failed */
    data class Error(val error: Throwable) : ConfigLoadState()
}
