package app.glide.registry;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.j_2;

/**
 * Hook for configuring the image loader's builder and registering its components.
 */
@Deprecated
public interface ModuleRegistrar {
  /**
   * Called with the builder argument; any changes must be made to it directly.
   */
  void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.d_2 builder);

  /**
   * All three arguments are annotated non-null; components are added to the given registry.
   */
  void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.c_2 glide, @NonNull j_2 registry);

}
