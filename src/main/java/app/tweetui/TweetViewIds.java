/*
 * Maps thirty view names to int IDs that rise in declaration order, which is sorted by name; most
 * of them form one unbroken run while the rest are scattered.
 */
package app.tweetui;

public final class TweetViewIds {
  public static int bottom_separator = 0x7f0a00be;

  public static int call_to_action_view = 0x7f0a0120;

  public static int height = 0x7f0a02c5;

  public static int quote_tweet_holder = 0x7f0a04ab;

  /**
   * The twenty-two entries from tw__aspect_ratio_media_container to tweet_media_view run without
   * gaps, 0x7f0a061d to 0x7f0a0632; tweet_media_view lacks the tw__ prefix yet closes the run.
   */
  public static int tw__aspect_ratio_media_container = 0x7f0a061d;

  public static int tw__author_attribution = 0x7f0a061e;

  public static int tw__current_time = 0x7f0a061f;

  public static int tw__duration = 0x7f0a0620;

  public static int tw__entity_index = 0x7f0a0621;

  /**
   * tw__gif_badge shares its name with a field in TweetDrawableIds that holds 0x7f0803ff, so
   * reference it through the class name.
   */
  public static int tw__gif_badge = 0x7f0a0622;

  public static int tw__progress = 0x7f0a0623;

  public static int tw__state_control = 0x7f0a0624;

  public static int tw__tweet_action_bar = 0x7f0a0625;

  public static int tw__tweet_author_avatar = 0x7f0a0626;

  public static int tw__tweet_author_full_name = 0x7f0a0627;

  public static int tw__tweet_author_screen_name = 0x7f0a0628;

  public static int tw__tweet_like_button = 0x7f0a0629;

  public static int tw__tweet_media_badge = 0x7f0a062a;

  public static int tw__tweet_retweeted_by = 0x7f0a062b;

  public static int tw__tweet_share_button = 0x7f0a062c;

  public static int tw__tweet_text = 0x7f0a062d;

  public static int tw__tweet_timestamp = 0x7f0a062e;

  public static int tw__twitter_logo = 0x7f0a062f;

  public static int tw__video_duration = 0x7f0a0630;

  public static int tw__view_pager = 0x7f0a0631;

  public static int tweet_media_view = 0x7f0a0632;

  public static int video_control_view = 0x7f0a064e;

  public static int video_progress_view = 0x7f0a0651;

  public static int video_view = 0x7f0a0652;

  public static int width = 0x7f0a067e;
}
