package app.image.transform

import android.graphics.Bitmap
import bitmap.BitmapPool
import tv.melsadex.coil.size.Size

/**
 * Defines a bitmap transformation like a blur or crop.
 */
interface BitmapTransformer {
    /** Returns a unique identifier for this transformation. */
    fun cacheKey(): String

    /**
     * Transforms [input] and returns a new [Bitmap]. If [Bitmap] is mutated, return [Bitmap].
     *
     * Do NOT modify [input].
     * Do NOT retain the reference to any returned [Bitmap].
     * Do NOT call [Bitmap.recycle] on [input] or the return type.
     *
     * @param pool A [BitmapPool] that this transformation can use to obtain temporary [Bitmap]s.
     * @param input The [Bitmap] to be transformed.
     * @param size The pixel size of the output image.
     */
    suspend fun transform(pool: BitmapPool, input: Bitmap, size: Size): Bitmap
}
