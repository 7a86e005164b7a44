/*
 * Converts a bitmap resource into a BitmapDrawable resource by passing it, with the Resources
 * given at construction, to BitmapDrawableResource.obtain; the load options are ignored. The
 * Resources reference goes through Preconditions.checkNotNull before it is stored.
 */
package image.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bitmap.BitmapDrawableResource;

import imageutil.Preconditions;

import options.Options;

import resource.Resource;

/**
 * Transcodes a {@link Bitmap} to an {@link android.graphics.drawable.BitmapDrawable} using
 * the given {@link Resources}.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  private final Resources resources;

  public BitmapDrawableTranscoder(@NonNull Resources resources) {
    this.resources = Preconditions.checkNotNull(resources);
  }

  @Nullable
  @Override
  public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode,
      @NonNull Options options) {
    return BitmapDrawableResource.obtain(resources, toTranscode);
  }
}
