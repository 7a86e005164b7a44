package com.jaltevio.sharedui.view

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator

/*
* Glide module that sets the memory cache to a size computed by the memory calculator.
*/
class MirrorGlideModule : AppGlideModule() {

  override fun applyOptions(context: Context, builder: GlideBuilder) {
    // The fractions 0.2f and 0.1f set here determine the size passed to builder.b below.
    val memoryCalculator = MemorySizeCalculator.Builder(context)
      .setMemoryCacheScreens(0.2f)
      .setBitmapPoolScreens(0.1f)
      .build()

    builder.setMemoryCache(LruResourceCache(memoryCalculator.memoryCacheSize.toLong()))
  }
}
