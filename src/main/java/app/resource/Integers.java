/*
 * Holds resource IDs for the integers that set the teaser list span count and span sizes.
 */
package app.resource;

public final class Integers {
    public static int teaser_list_span_count = 2131427415;
    public static int teaser_list_span_size_large_teaser = 2131427416;
    public static int teaser_list_span_size_small_teaser = 2131427417;
}
