/*
 * Maps twelve attribute names to int IDs; the fields are public static and not final, so a
 * reassignment changes every later read.
 */
package app.tweetui;

public final class TweetAttrIds {
  /**
   * contentDescriptionOff and contentDescriptionOn are adjacent, 0x7f0401be then 0x7f0401bf.
   */
  public static int contentDescriptionOff = 0x7f0401be;

  public static int contentDescriptionOn = 0x7f0401bf;

  public static int state_toggled_on = 0x7f040557;

  public static int toggleOnClick = 0x7f040614;

  /**
   * The eight tw__ entries run without gaps from 0x7f040638 to 0x7f04063f.
   */
  public static int tw__action_color = 0x7f040638;

  public static int tw__action_highlight_color = 0x7f040639;

  public static int tw__container_bg_color = 0x7f04063a;

  public static int tw__frame_layout_aspect_ratio = 0x7f04063b;

  public static int tw__frame_layout_dimension_to_adjust = 0x7f04063c;

  public static int tw__primary_text_color = 0x7f04063d;

  public static int tw__tweet_actions_enabled = 0x7f04063e;

  public static int tw__tweet_id = 0x7f04063f;
}
