/*
 * Holds two news_digest int constants: a span count and a teaser list span size.
 */
package welverix;

public final class WelveRixIntegers {
  public static int news_digest_span_count = 2131427407;

  public static int news_digest_teaser_list_span_size = 2131427408;
}
