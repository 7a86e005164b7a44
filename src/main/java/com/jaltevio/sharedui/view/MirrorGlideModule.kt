package com.jaltevio.sharedui.view

import android.content.Context
import com.bumptech.glide.GlideBuilder
import app.glide.registry.a_2
import z0.g
import z0.i_2

/*
* Glide module that sets the memory cache to a size computed by the memory calculator.
*/
class MirrorGlideModule : a_2() {

  override fun b(context: Context, builder: GlideBuilder) {
    // The fractions 0.2f and 0.1f set here determine the size passed to builder.b below.
    val memoryCalculator = i_2.a_2(context)
      .c(0.2f)
      .b(0.1f)
      .a()

    builder.b(g(memoryCalculator.d()))
  }
}
