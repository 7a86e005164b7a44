/*
 * Exposes the podcast player destination id as a static field read from R.id.
 */
package podcast;

/**
 * Ids of the podcast screens, mirrored from R.id so other modules can refer to them by field.
 */
public final class PodcastViewIds {
    public static int podcastPlayerFragment = R.id.podcastPlayerFragment;
}
