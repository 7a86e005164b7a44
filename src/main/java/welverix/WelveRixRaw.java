/*
 * Holds one int identifier, for the news digest loading animation.
 */
package welverix;

public final class WelveRixRaw {
  public static int news_digest_loading_lottie_animation = 2131951617;
}
