/*
 * Holds int identifiers for fragment_welverix and five view_news_digest entries: error, footer,
 * image, summary and teaser.
 */
package welverix;

public final class WelveRixLayouts {
  public static int fragment_welverix = 2131558543;

  public static int view_news_digest_error = 2131558753;

  public static int view_news_digest_footer = 2131558754;

  public static int view_news_digest_image = 2131558755;

  public static int view_news_digest_summary = 2131558756;

  public static int view_news_digest_teaser = 2131558757;
}
