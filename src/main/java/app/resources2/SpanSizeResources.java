/*
 * Holds two static integer identifiers for phone and tablet span size.
 */
package app.resources2;

public final class SpanSizeResources {

    public static int content_phone_span_size = 2131427337;

    public static int content_tablet_span_size = 2131427338;
}
