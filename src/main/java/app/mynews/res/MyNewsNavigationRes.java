/*
 * Navigation graph resource IDs for the my-news flow and its nested flow.
 */
package app.mynews.res;

public final class MyNewsNavigationRes {
    public static int mynews_flow = 2131820551;
    public static int nested_mynews_flow = 2131820555;
}
