package image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import options.Options;

import resource.Resource;

/**
 * Turns resources of one type into resources of another type.
 *
 * @param <Z> The type of the resource that will be passed to this class.
 * @param <R> The type of the resource that will be returned.
 */
public interface ResourceTranscoder<Z, R> {
  /**
   * Builds a {@link Resource} from the provided {@link Resource}.
   *
   * @param toTranscode The Resource to transcode.
   * @param options The load options.
   * @return The transcoded resource, or null if the given resource cannot be converted.
   */
  @Nullable
  Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);
}
