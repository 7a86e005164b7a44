/*
 * Event carrying a list of ExoPlayer emsg EventMessage objects; the field is package-private, so
 * classes in app.event can read it directly.
 */
package app.event;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.util.List;

import player2.PlaybackPlayer;

public class EmsgEvent extends PlayerEvent {
    List<EventMessage> messages;

    public EmsgEvent(@NonNull PlaybackPlayer source, List<EventMessage> messages) {
        super(source);
        this.messages = messages;
    }
}
