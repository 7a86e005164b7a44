/*
 * Receives the outcome of an image load: a Bitmap or a failure message.
 */
package app.image;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onSuccess(Bitmap bitmap);

    void onFailure(String message);
}
