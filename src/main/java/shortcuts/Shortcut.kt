/*
 * Launcher shortcut description; the icon is either a ready bitmap or a drawable resource id,
 * matched exhaustively when building.
 */
package shortcuts

import android.content.Intent
import androidx.annotation.DrawableRes

data class Shortcut(
    val id: String,
    val name: String,
    val icon: ShortcutIcon,
    val intent: Intent
) {

    sealed class ShortcutIcon {

        data class Bitmap(val bitmap: android.graphics.Bitmap) : ShortcutIcon()

        data class Drawable(@DrawableRes val drawableRes: Int) : ShortcutIcon()
    }
}
