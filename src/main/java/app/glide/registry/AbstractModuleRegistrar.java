package app.glide.registry;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/** Base class whose component registration does nothing unless overridden. */
public abstract class AbstractModuleRegistrar {
  /**
   * Does nothing by default, so subclasses override it only when they have components to add. This
   * class does not implement ModuleRegistrar.
   */
  public void registerComponents(
          @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {}
}
