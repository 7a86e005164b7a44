/*
 * Implements FallbackStrings by returning an empty string from both getters.
 */
package app.webplayer;

public final class EmptyFallbackStrings implements FallbackStrings {
    @Override
    public String getFirstFallback() {
        return "";
    }

    @Override
    public String getSecondFallback() {
        return "";
    }
}
