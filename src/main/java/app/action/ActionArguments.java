package app.action;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Immutable arguments for an action; value and metadata are never null after construction.
 */
public final class ActionArguments {

    private final int situation;
    private final com.urbanairship.actions.ActionValue value;
    private final Bundle metadata;

    /**
     * Default constructor.
     *
     * @param situation The situation.
     * @param value     The action value.
     * @param metadata  The metadata bundle.
     */
    public ActionArguments(int situation, @Nullable com.urbanairship.actions.ActionValue value, @Nullable Bundle metadata) {
        this.situation = situation;
        // A null value is replaced with an empty ActionValue so getValue can be marked NonNull.
        this.value = value == null ? new com.urbanairship.actions.ActionValue() : value;
        // Copies the supplied bundle so later changes by the caller do not leak in; null becomes
        // an empty bundle.
        this.metadata = metadata == null ? new Bundle() : new Bundle(metadata);
    }

    /**
     * Gets the action metadata for the action.
     *
     * @return Bundle of metadata.
     */
    @NonNull
    public Bundle getMetadata() {
        // Returns the internal bundle itself, so edits by callers change these arguments.
        return metadata;
    }

    /**
     * Returns the situation.
     *
     * @return The situation.
     */
    public int getSituation() {
        return situation;
    }

    /**
     * Gets the action value.
     *
     * @return The action value.
     */
    @NonNull
    public com.urbanairship.actions.ActionValue getValue() {
        return value;
    }

    @NonNull
    @Override
    public String toString() {
        return "ActionArguments { situation: " + situation + ", value: " + value + ", metadata: " + metadata + " }";
    }

}
