package app.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import player2.PlaybackPlayer;

/**
 * Immutable error event holding a non-null message, an optional Exception and an int code.
 */
public class ErrorEvent extends PlayerEvent {
    @Nullable
    private final Exception exception;
    @NonNull
    private final String message;
    private final int code;

    public ErrorEvent(@NonNull PlaybackPlayer source, @NonNull String message, @Nullable Exception exception, int code) {
        super(source);
        this.message = message;
        this.exception = exception;
        this.code = code;
    }

    /**
     * Both getters return values exactly as passed; a code of zero is stored like any other value.
     */
    @NonNull
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
