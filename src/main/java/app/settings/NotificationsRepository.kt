/*
 * Declares a settable on flag, an enabled check and a suspending sync.
 */
package app.settings

@Suppress("TooManyFunctions")
interface NotificationsRepository{
    fun setOn(isOn: Boolean)
    fun isOn(): Boolean
    suspend fun sync()
    fun isEnabled(): Boolean
}
