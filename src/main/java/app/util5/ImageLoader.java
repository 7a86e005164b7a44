/*
 * Contract for loading an image from a possibly null URL into an ImageView.
 */
package app.util5;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ImageLoader {
   void loadInto(@NonNull ImageView view, @Nullable String url);
}
