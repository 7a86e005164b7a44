/*
 * Holds two animation IDs with adjacent values, 0x7f010036 and 0x7f010037.
 */
package app.tweetui;

public final class TweetAnimationIds {
  public static int tw__accelerate_cubic = 0x7f010036;

  public static int tw__slide_out = 0x7f010037;
}
