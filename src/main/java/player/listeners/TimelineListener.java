/*
 * Timeline change callback; only the manifest argument is annotated @Nullable.
 */
package player.listeners;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Timeline;

public interface TimelineListener {
    void onTimelineChanged(Timeline timeline, @Nullable Object manifest);
}
