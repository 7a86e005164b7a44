/*
 * Caches TimeoutProvider.getDefaultTimeout() once, when the class is first initialized.
 */
package app.zallavan;

final class TimeoutDefaults {
    static final int defaultTimeout = TimeoutProvider.getDefaultTimeout();
}
