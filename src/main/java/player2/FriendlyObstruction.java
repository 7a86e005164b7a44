/*
 * Pairs a View with an ObstructionPurpose and an optional reason. All three are set only in the
 * constructor and read through getters. View and purpose are marked non-null, while reason may be
 * null.
 */
package player2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FriendlyObstruction {

    @NonNull private View view;
    @NonNull private ObstructionPurpose purpose;
    @Nullable private String reason;

    public FriendlyObstruction(@NonNull View view, @NonNull ObstructionPurpose purpose, @Nullable String reason) {
        this.view = view;
        this.purpose = purpose;
        this.reason = reason;
    }

    @Nullable
    public String getReason() {
        return reason;
    }

    @NonNull
    public ObstructionPurpose getPurpose() {
        return purpose;
    }

    @NonNull
    public View getView() {
        return view;
    }

    public enum ObstructionPurpose {
        VIDEO_CONTROLS,
        CLOSE_AD,
        NOT_VISIBLE,
        OTHER
    }
}
