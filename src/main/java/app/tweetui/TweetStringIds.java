/*
 * Maps twelve string names to int IDs that run without gaps from 0x7f140410 to 0x7f14041b, each
 * one above the last.
 */
package app.tweetui;

public final class TweetStringIds {
  /**
   * tw__like_tweet and tw__liked_tweet are neighbours, 0x7f140410 and 0x7f140411.
   */
  public static int tw__like_tweet = 0x7f140410;

  public static int tw__liked_tweet = 0x7f140411;

  public static int tw__loading_tweet = 0x7f140412;

  public static int tw__pause = 0x7f140413;

  public static int tw__play = 0x7f140414;

  public static int tw__relative_date_format_long = 0x7f140415;

  public static int tw__relative_date_format_short = 0x7f140416;

  public static int tw__replay = 0x7f140417;

  public static int tw__retweeted_by_format = 0x7f140418;

  public static int tw__share_tweet = 0x7f140419;

  public static int tw__tweet_content_description = 0x7f14041a;

  public static int tw__tweet_media = 0x7f14041b;
}
