package image.transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains all registered {@link ResourceTranscoder}s.
 */
public class TranscoderRegistry {
  /**
   * Kept in registration order. Lookups take the first match, so earlier registrations win.
   */
  private final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

  /**
   * Returns the {@link ResourceTranscoder} to translate the given resource class into the given
   * transcoded class.
   *
   * @param resourceClass The class of the resource that will be translated
   * @param transcodedClass The class of the resource that will be returned
   * @throws IllegalArgumentException if no matching transcoder is registered
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(
      @NonNull Class<Z> resourceClass, @NonNull Class<R> transcodedClass) {
    // If the resource already is the requested type, the identity transcoder is used and
    // registered entries are never consulted.
    if (transcodedClass.isAssignableFrom(resourceClass)) {
      return (ResourceTranscoder<Z, R>) IdentityTranscoder.get();
    }
    for (TranscoderEntry<?, ?> entry : transcoders) {
      // The first match wins, and this includes an entry registered for a supertype of
      // resourceClass.
      if (entry.matches(resourceClass, transcodedClass)) {
        return (ResourceTranscoder<Z, R>) entry.transcoder;
      }
    }
    throw new IllegalArgumentException("No transcoder registered to transcode from " + resourceClass
        + " to " + transcodedClass);
  }

  /**
   * Returns the transcoded classes of the registered transcoders that can turn the given resource
   * class into the given transcoded class.
   *
   * <p>See {@link #getTranscoder(Class, Class)} to retrieve the translation itself.
   *
   * @param resourceClass The class of the resource being translated.
   * @param transcodedClass The class the resource must be transcodable to.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public synchronized <Z, R> List<Class<R>> getTranscodeTypes(
      @NonNull Class<Z> resourceClass, @NonNull Class<R> transcodedClass) {
    List<Class<R>> transcodeClasses = new ArrayList<>();
    // This mirrors getTranscoder, where an assignable pair gives only transcodedClass itself.
    if (transcodedClass.isAssignableFrom(resourceClass)) {
      transcodeClasses.add(transcodedClass);
      return transcodeClasses;
    }
    for (TranscoderEntry<?, ?> entry : transcoders) {
      // Each output class is listed once, in registration order.
      if (entry.matches(resourceClass, transcodedClass)
          && !transcodeClasses.contains(entry.toClass)) {
        // The cast holds because matches requires toClass to be assignable to transcodedClass.
        transcodeClasses.add((Class<R>) entry.toClass);
      }
    }

    return transcodeClasses;
  }

  /**
   * Registers a transcoder from the given resource class to the given transcoded class.
   *
   * @param resourceClass The class of the resource being translated.
   * @param transcodedClass The class the resource will be translated to.
   * @param transcoder The {@link ResourceTranscoder} that can translate the given resource to the
   *     transcoded resource.
   */
  public synchronized <Z, R> void register(
      @NonNull Class<Z> resourceClass, @NonNull Class<R> transcodedClass,
      @NonNull ResourceTranscoder<Z, R> transcoder) {
    // Duplicates are not rejected. A later entry for an already covered pair is never chosen by
    // getTranscoder.
    transcoders.add(new TranscoderEntry<>(resourceClass, transcodedClass, transcoder));
  }

  private static final class TranscoderEntry<Z, R> {
    final Class<Z> fromClass;
    final Class<R> toClass;
    final ResourceTranscoder<Z, R> transcoder;

    TranscoderEntry(@NonNull Class<Z> fromClass, @NonNull Class<R> toClass,
        @NonNull ResourceTranscoder<Z, R> transcoder) {
      this.fromClass = fromClass;
      this.toClass = toClass;
      this.transcoder = transcoder;
    }

    public boolean matches(@NonNull Class<?> resourceClass, @NonNull Class<?> transcodeClass) {
      // Matches when the entry accepts resourceClass or a supertype of it and produces
      // transcodeClass or a subtype. For example, a Bitmap to BitmapDrawable entry matches a
      // Bitmap to Drawable request.
      return fromClass.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(toClass);
    }
  }
}
