/*
 * Turns a drawable resource into bytes by choosing a delegate from the drawable's runtime class. A
 * BitmapDrawable's bitmap goes to the bitmap transcoder, and a GifDrawable goes to the gif
 * transcoder. Any other drawable yields null. The bitmap pool and both delegates are supplied at
 * construction.
 */
package image.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bitmap.BitmapResource;

import gif.GifDrawable;

import options.Options;

import pool.BitmapPool;

import resource.Resource;

/**
 * An {@link image.transcode.ResourceTranscoder} that converts {@link Drawable} objects into
 * byte arrays by obtaining the underlying Bitmap or gif buffer.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  private final BitmapPool bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder;
  private final ResourceTranscoder<GifDrawable, byte[]> gifBytesTranscoder;

  public DrawableBytesTranscoder(
      @NonNull BitmapPool bitmapPool,
      @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder,
      @NonNull ResourceTranscoder<GifDrawable, byte[]> gifBytesTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapBytesTranscoder = bitmapBytesTranscoder;
    this.gifBytesTranscoder = gifBytesTranscoder;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode,
      @NonNull Options options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      // The bitmap is rewrapped in a new bitmap resource tied to the pool, because the bitmap
      // transcoder takes a bitmap resource, not the drawable resource.
      return bitmapBytesTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(),
          bitmapPool), options);
    } else if (drawable instanceof GifDrawable) {
      // The original resource is passed on with its type narrowed, so the gif transcoder reads the
      // same drawable.
      return gifBytesTranscoder.transcode(castToGif(toTranscode), options);
    } else {
      // Null tells the caller this drawable type cannot be converted, for example a ColorDrawable.
      return null;
    }
  }

  @NonNull
  @SuppressWarnings("unchecked")
  private static Resource<GifDrawable> castToGif(@NonNull Resource<Drawable> toCast) {
    // Only called after the wrapped Drawable was checked to be a GifDrawable.
    return (Resource<GifDrawable>) (Resource) toCast;
  }
}
