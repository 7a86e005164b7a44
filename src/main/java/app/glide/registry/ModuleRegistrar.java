package app.glide.registry;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * Hook for configuring the image loader's builder and registering its components.
 */
@Deprecated
public interface ModuleRegistrar {
  /**
   * Called with the builder argument; any changes must be made to it directly.
   */
  void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder);

  /**
   * All three arguments are annotated non-null; components are added to the given registry.
   */
  void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);

}
