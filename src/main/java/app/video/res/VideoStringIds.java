/*
 * Copies the R.string id jw_content_template_url into a reassignable static field.
 */
package app.video.res;

public final class VideoStringIds {
    public static int jw_content_template_url = R.string.jw_content_template_url;
}
