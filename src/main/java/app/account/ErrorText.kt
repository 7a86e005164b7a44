/*
 * Holds either a literal error message or a string resource id to look up later.
 */
package app.account

import android.content.Context
import androidx.annotation.StringRes

class ErrorText(
    @StringRes
    private val errorRes: Int = 0,
    private val message: String? = null
) {

    /**
     * A non-null message takes precedence, and errorRes is looked up only when the message is
     * null.
     */
    fun resolve(context: Context): String {
        return message ?: context.getString(errorRes)
    }
}
