/*
 * Creates a new, empty PictureInPictureParams builder, which needs API 26.
 */
package app.pip;

import android.app.PictureInPictureParams;

public final class PipParamsFactory {
    public static PictureInPictureParams.Builder newParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
