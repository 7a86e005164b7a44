/*
 * Loads typefaces by file name, preferring a file in the app's files/fonts directory over a
 * bundled asset of the same name. Results are cached in a companion-level Hashtable of soft
 * references shared by every instance.
 */
package app.migration

import android.content.Context
import android.graphics.Typeface
import app.content.repository.FontLoader
import java.io.File
import java.lang.ref.SoftReference
import java.util.Hashtable

internal class TypefaceLoader constructor(private val context: Context) : FontLoader {

    companion object {
        private val typefaceCache = Hashtable<String, SoftReference<Typeface>>()
    }

    private fun getFontsDir(context: Context): File = File(context.filesDir, "fonts")

    private fun isFontInFilesDir(context: Context, name: String) : Boolean = File(getFontsDir(context), name).exists()

    override fun loadTypeface(name: String): Typeface {
        // The whole check-and-load runs under the cache lock, so concurrent calls wait for each
        // other and two threads never build the same font at once.
        synchronized(typefaceCache) {
            val reference = typefaceCache.get(name)

            if (reference != null) {
                // A soft reference can be cleared under memory pressure; a null here falls through
                // to reload and replaces the entry.
                val typeFace = reference.get()

                if (typeFace != null) {
                    return typeFace
                }
            }

            val typeFace = if (isFontInFilesDir(context, name)) {
                Typeface.createFromFile(File(getFontsDir(context), name))
            } else {
                Typeface.createFromAsset(context.assets, name)
            }

            typefaceCache.put(name, SoftReference<Typeface>(typeFace))
            return typeFace
        }
    }
}
