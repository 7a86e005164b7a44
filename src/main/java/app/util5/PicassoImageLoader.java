/*
 * Loads images with Picasso through the view's message queue, showing a placeholder drawable when
 * the URL is null or empty and mapping relative paths to bundled assets.
 */
package app.util5;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cues.Drawables;

import com.squareup.picasso.Picasso;

public final class PicassoImageLoader implements ImageLoader {

   private static void showImage(String url, ImageView view) {
      if (url == null) {
         url = "";
      }

      if (url.isEmpty()) {
         Picasso.get().load(Drawables.bg_jw_no_image).into(view);
      } else {
         String source = url;
         // Paths without a leading slash or a scheme are read from the bundled assets
         if (!url.startsWith("/")) {
            source = url;
            if (!url.contains("//")) {
               source = "file:///android_asset/".concat(url);
            }
         }

         view.setVisibility(View.VISIBLE);
         Picasso.get().load(source).c(Drawables.bg_jw_no_image).g().into(view);
      }
   }

   @Override
   public final void loadInto(@NonNull ImageView view, @Nullable String url) {
      // Posting defers the load to the view's UI-thread queue, so callers on any thread can use
      // this method.
      view.post(() -> showImage(url, view));
   }
}
