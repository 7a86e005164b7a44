/*
 * Declares two getters that each supply a fallback string.
 */
package app.webplayer;

public interface FallbackStrings {
    String getFirstFallback();
    String getSecondFallback();
}
