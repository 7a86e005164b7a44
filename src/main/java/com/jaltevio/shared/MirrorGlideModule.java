/*
 * Builds an i_2 calculator from the context with the factors 0.2 and 0.1, then gives the Glide
 * builder a g_2 made from its d() value.
 */
package com.jaltevio.shared;

import android.content.Context;

import com.bumptech.glide.d_2;

import k3.g_2;
import k3.i_2;

import w3.a_2;

public class MirrorGlideModule extends a_2 {

    @Override
    public void b(Context context, d_2 builder) {
        i_2 memorySizeCalculator = new i_2.a_2(context)
                .c(0.2f)
                .b(0.1f)
                .a();
        builder.b(new g_2(memorySizeCalculator.d()));
    }
}
