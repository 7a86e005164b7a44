/*
 * Maps thirty-three drawable names to int IDs; the values run without gaps from 0x7f0803fb to
 * 0x7f08041b and rise in declaration order, which is sorted by name.
 */
package app.tweetui;

public final class TweetDrawableIds {
  /**
   * Paired variants differ only in suffix and sit one apart, so the off_default entry is
   * 0x7f0803fb and the on_default entry is 0x7f0803fc.
   */
  public static int tw__action_heart_off_default = 0x7f0803fb;

  public static int tw__action_heart_on_default = 0x7f0803fc;

  public static int tw__bg_media_badge = 0x7f0803fd;

  public static int tw__call_to_action = 0x7f0803fe;

  /**
   * tw__gif_badge here is 0x7f0803ff, while TweetViewIds declares a field of the same name as
   * 0x7f0a0622, so reference it through the class name to get the intended one.
   */
  public static int tw__gif_badge = 0x7f0803ff;

  public static int tw__ic_gif_badge = 0x7f080400;

  public static int tw__ic_inline_share = 0x7f080401;

  public static int tw__ic_logo_blue = 0x7f080402;

  public static int tw__ic_logo_white = 0x7f080403;

  public static int tw__ic_play_default = 0x7f080404;

  public static int tw__ic_play_pressed = 0x7f080405;

  public static int tw__ic_retweet_dark = 0x7f080406;

  public static int tw__ic_retweet_light = 0x7f080407;

  /**
   * The three seekbar background entries are consecutive, 0x7f080408 through 0x7f08040a.
   */
  public static int tw__ic_seekbar_bg = 0x7f080408;

  public static int tw__ic_seekbar_progress_bg = 0x7f080409;

  public static int tw__ic_seekbar_secondary_bg = 0x7f08040a;

  public static int tw__ic_tweet_photo_error_dark = 0x7f08040b;

  public static int tw__ic_tweet_photo_error_light = 0x7f08040c;

  public static int tw__ic_video_pause = 0x7f08040d;

  public static int tw__ic_video_pause_pressed = 0x7f08040e;

  public static int tw__ic_video_play = 0x7f08040f;

  public static int tw__ic_video_play_pressed = 0x7f080410;

  public static int tw__ic_video_replay = 0x7f080411;

  public static int tw__ic_video_replay_pressed = 0x7f080412;

  public static int tw__like_action = 0x7f080413;

  public static int tw__player_overlay = 0x7f080414;

  public static int tw__quote_tweet_border = 0x7f080415;

  public static int tw__seekbar_thumb = 0x7f080416;

  public static int tw__share_action = 0x7f080417;

  public static int tw__video_pause_btn = 0x7f080418;

  public static int tw__video_play_btn = 0x7f080419;

  public static int tw__video_replay_btn = 0x7f08041a;

  public static int tw__video_seekbar = 0x7f08041b;
}
