/*
 * Playlist poster tile that inflates its layout, looks up the poster image, title, just-watched
 * text and duration label, and pads itself on all sides by one thin-border dimension. Callers then
 * set the duration badge, the just-watched text and its visibility.
 */
package app.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cues.Dimens;
import app.cues.Drawables;
import app.cues.Ids;
import app.cues.Layouts;

import app.util.TimeFormatter;

@SuppressWarnings({ "unused" })
public class PlaylistPosterView extends RelativeLayout {

    // items
    public ImageView posterImage;
    public TextView titleText;
    private TextView justWatchedText;
    private TextView durationText;

    // ctor
    public PlaylistPosterView(Context context) {
        this(context, null);
    }

    public PlaylistPosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaylistPosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, Layouts.components_playlist_poster_view, this);
        titleText = findViewById(Ids.playlist_title_txt);
        justWatchedText = findViewById(Ids.playlist_just_watched_txt);
        posterImage = findViewById(Ids.playlist_poster_img);
        durationText = findViewById(Ids.playlist_duration);
        int padding = getResources().getDimensionPixelSize(Dimens.jw_thin_border);
        setPadding(padding, padding, padding, padding);
    }

    public void setDuration(int durationSeconds) {
        // Zero hides the badge. Any negative value marks a live stream, shown as Live on the live
        // background, while a positive count is formatted by TimeFormatter; for example, -1 gives
        // Live.
        if (durationSeconds != 0) {
            boolean isLiveStream = durationSeconds <= -1;
            durationText.setText(isLiveStream ? "Live" : TimeFormatter.formatDuration(durationSeconds));
            durationText.setBackgroundResource(isLiveStream ? Drawables.bg_jw_playlist_item_duration_live : Drawables.bg_jw_playlist_item_duration);
            durationText.setVisibility(VISIBLE);
        } else {
            // The text is cleared as well as hidden, so no previous duration remains in the label.
            durationText.setText("");
            durationText.setVisibility(GONE);
        }
    }

    public void setJustWatchedVisibility(boolean visible) {
        justWatchedText.setVisibility(visible ? VISIBLE : GONE);
    }

    // Writes to the just-watched label, with null turned into an empty string.
    public void setNextUpText(String text) {
        justWatchedText.setText(text != null ? text : "");
    }
}
