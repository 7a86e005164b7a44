/*
 * Reads text from a file path or a bundled asset, returning an empty string when the file is
 * missing or reading fails, and classifies a source string as an asset, cache or external source.
 */
package app.util5;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class FileAssetReader {
   private final Context context;

   public FileAssetReader(Context context) {
      this.context = context;
   }

   public static String readFile(String path) {
      String content = "";

      try {
         File file = new File(path);
         if (file.exists()) {
            try (FileInputStream stream = new FileInputStream(file)) {
               // Sizes the buffer from available() and reads once; the bytes are decoded with the
               // platform default charset.
               byte[] buffer = new byte[stream.available()];
               stream.read(buffer);
               content = new String(buffer);
            }
         }
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }

      return content;
   }

   public static SourceType sourceTypeOf(String source) {
      if (!source.startsWith("//") && !source.startsWith("http://") && !source.startsWith("https://")) {
         return !source.contains("file:") && !source.contains("cache") ? SourceType.ASSET : SourceType.CACHE;
      } else {
         return SourceType.EXTERNAL;
      }
   }

   public final String readAsset(String assetPath) {
      String content = "";

      try {
         try (InputStream stream = this.context.getAssets().open(assetPath)) {
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            content = new String(buffer);
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      return content;
   }

   public enum SourceType {
      ASSET,
      CACHE,
      EXTERNAL;
   }
}
