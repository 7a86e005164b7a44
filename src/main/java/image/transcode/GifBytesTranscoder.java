/*
 * Copies a gif drawable's byte buffer into a byte array through ByteBufferUtil and returns it as a
 * bytes resource; the options are not used.
 */
package image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bytes.BytesResource;

import gif.GifDrawable;

import imageutil.ByteBufferUtil;

import java.nio.ByteBuffer;

import options.Options;

import resource.Resource;

/**
 * An {@link image.transcode.ResourceTranscoder} that converts gif resources into byte arrays.
 */
public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode,
      @NonNull Options options) {
    GifDrawable gifData = toTranscode.get();
    ByteBuffer byteBuffer = gifData.getBuffer();
    // Unlike the bitmap transcoder, the source resource is not recycled here.
    return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
  }
}
