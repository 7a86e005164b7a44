/*
 * Holds tw__time_hours, tw__time_mins and tw__time_secs as consecutive IDs, 0x7f12000a to
 * 0x7f12000c.
 */
package app.tweetui;

public final class TweetTimeStringIds {
  public static int tw__time_hours = 0x7f12000a;

  public static int tw__time_mins = 0x7f12000b;

  public static int tw__time_secs = 0x7f12000c;
}
