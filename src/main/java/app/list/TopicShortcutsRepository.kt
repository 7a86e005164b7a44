package app.list

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import app.content.repository.FontLoader
import app.content.repository.TopicRepository
import app.theme.res.AppColorRes
import app.theme.res.AppDimenRes
import app.theme.res.AppStringRes
import com.jaltevio.domain.model.Topic
import shortcuts.Shortcut
import shortcuts.Shortcut.ShortcutIcon
import shortcuts.ShortcutRepository

/**
 * A simple implementation of [ShortcutRepository].
 */
class TopicShortcutsRepository(
    private val appContext: Context,
    private val fontRepository: FontLoader,
    private val topicRepository: TopicRepository,
    private val activity: Class<*>,
) : ShortcutRepository {

    /**
     * Creates a new icon based on
     * the optional [iconText] parameter, which represents a unicode.
     */
    private fun createIcon(iconText: String?): ShortcutIcon.Bitmap =
        ShortcutIcon.Bitmap(
            renderIconBitmap(
                context = appContext,
                text = resolveIconText(iconText),
            )
        )

    /**
     * Creates a new [Intent].
     *
     * @param topic the topic to open when the shortcut
     * should be opened.
     */
    private fun createIntent(topic: Topic): Intent {
        // Any receiver of this intent gets exactly these extra keys and this action, so renaming
        // them changes what it reads.
        return Intent(appContext, activity)
            .putExtra("topicKey", topic.key)
            .putExtra("activityTitle", topic.name)
            .setAction("shortcut")
    }

    /**
     * Parses [rawUnicode] and returns with a [String].
     */
    private fun parseUnicodeChar(rawUnicode: String): String =
        rawUnicode
            .toLong(16)
            .toInt()
            .toChar()
            .toString()

    /**
     * Resolves and returns with the icon text.
     */
    private fun resolveIconText(icon: String?): String {
        val defaultIconText = appContext.getString(AppStringRes.sections_icon)
        // A null or empty value falls back to the default icon string. Otherwise it is read as a
        // hex code point, e.g. "41" gives "A". Non-hex text throws NumberFormatException, and only
        // the low 16 bits are kept.
        val iconText = if (icon.isNullOrEmpty()) {
            defaultIconText
        } else {
            parseUnicodeChar(icon)
        }
        return iconText
    }

    /**
     * Renders a [String] to a [Bitmap] that is used to represent
     * a shortcut icon.
     *
     * @param context the context used to resolve resources.
     * @param text the icon that we should render.
     */
    private fun renderIconBitmap(
        context: Context,
        text: String,
    ): Bitmap {
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)

        // The text size in pixels sets the bitmap size, since the bitmap is measured from the
        // text.
        paint.textSize =
            context.resources.getDimensionPixelSize(AppDimenRes.textSizeH3).toFloat()


        val tintColor = ContextCompat.getColor(context, AppColorRes.colorPrimary)
        paint.color = tintColor
        paint.textAlign = Paint.Align.CENTER
        val font = context.getString(AppStringRes.icons_dynamic_font)
        paint.typeface = fontRepository.loadTypeface(font)

        // ascent is negative, so negating it gives the distance from the top to the baseline. For
        // example, ascent -30 and descent 8 give baseline 30 and height 38.
        val baseline = -paint.ascent()
        val width = paint.measureText(text).toInt()
        val height = (baseline + paint.descent()).toInt()
        // createBitmap throws if the measured width or height is 0.
        val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)


        canvas.translate(0F, 0F)
        // The x coordinate is the middle because textAlign is CENTER.
        canvas.drawText(text, width / 2F, baseline, paint)
        return image
    }

    /**
     * Maps [Topic] to [Shortcut].
     */
    private fun Topic.toShortcut(): Shortcut =
        Shortcut(
            key,
            name,
            createIcon(
                iconText = icon,
            ),
            createIntent(
                topic = this,
            ),
        )

    /**
     * Maps a list of [Topic] to [Shortcut] by using [toShortcut],
     * skipping the first topic and podcasts and keeping at most four.
     */
    private fun List<Topic>.mapTopics(): List<Shortcut> =
        drop(1)
            .filterNot(Topic::isPodcast)
            .take(4)
            .map { it.toShortcut() }

    /**
     * Every call reloads all topics. For example, with ten topics where the second is a podcast,
     * the first is dropped, the podcast is skipped, and topics 3 to 6 become shortcuts.
     */
    override suspend fun loadShortcuts(): List<Shortcut> = topicRepository.getAllTopics().mapTopics()
}
