/*
 * Contract for running an action with ActionArguments, given a d_2 callback.
 */
package app.action;

import androidx.annotation.NonNull;

import com.urbanairship.actions.d_2;

public interface ActionHandler {
    void perform(@NonNull ActionArguments arguments, @NonNull d_2 callback);
}
