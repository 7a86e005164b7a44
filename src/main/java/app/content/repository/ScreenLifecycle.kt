/*
 * Declares a readiness check plus suspend start and stop hooks.
 */
package app.content.repository

interface ScreenLifecycle {
    
    fun isReady(): Boolean
    
    suspend fun onStart()
    
    suspend fun onStop()
}
