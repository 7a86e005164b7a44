/*
 * Maps seven layout names to int IDs that run without gaps from 0x7f0d0137 to 0x7f0d013d in
 * declaration order.
 */
package app.tweetui;

public final class TweetLayoutIds {
  public static int tw__action_bar = 0x7f0d0137;

  public static int tw__gallery_activity = 0x7f0d0138;

  public static int tw__media_badge = 0x7f0d0139;

  public static int tw__player_activity = 0x7f0d013a;

  public static int tw__tweet_compact = 0x7f0d013b;

  public static int tw__tweet_quote = 0x7f0d013c;

  public static int tw__video_control = 0x7f0d013d;
}
