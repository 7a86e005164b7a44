/*
 * Builds four on.b_2 entries, one add call each, that share margin-free styling only in part:
 * every entry uses speed .9F and the same four endColors values. They differ in angle, amount,
 * distance, margin, way and angleRange. Only the second entry sets delay, overlayAlphaConfig and
 * two startColors. Callers receive them in insertion order.
 */
package com.jaltevio.subscription.ui

import java.util.concurrent.TimeUnit

/**
 * A new list is built on every call, so callers never share an instance between calls.
 */
fun spinnerConfigs(): List<on.b_2> = mutableListOf<on.b_2>().apply {
    add(
        on.b_2(
            angle = 90,
            amount = 360,
            distance = 0F,
            margin = 50F,
            speed = .9F,
            startColors = listOf(qn.b_2.a()),
            endColors = listOf(
                0xfce18a,
                0xff726d,
                0xf4306d,
                0xb48def,
            ),
            way = pn.c_2(15, TimeUnit.SECONDS).d(300),
            angleRange = on.e.b_2(0.0, 0.0).a(on.e.b_2(1.0, 0.0)),
        ),
    )
    // Second entry: the only one with delay = 3000 and overlayAlphaConfig, and the only one
    // listing two startColors.
    add(
        on.b_2(
            angle = 270,
            amount = 45,
            delay = 3000,
            margin = 50F,
            speed = .9F,
            startColors = listOf(qn.b_2.c(), qn.b_2.a()),
            endColors = listOf(
                0xfce18a,
                0xff726d,
                0xf4306d,
                0xb48def,
            ),
            way = pn.c_2(100, TimeUnit.MILLISECONDS).c(30),
            distance = 30f,
            angleRange = on.e.b_2(.5f.toDouble(), 1f.toDouble()),
            overlayAlphaConfig = on.f_2(),
        ),
    )
    // Third entry: angle and startColors are omitted, so the on.b_2 constructor's defaults apply
    // for them.
    add(
        on.b_2(
            amount = 360,
            distance = 0F,
            margin = 30F,
            speed = .9F,
            endColors = listOf(
                0xfce18a,
                0xff726d,
                0xf4306d,
                0xb48def,
            ),
            way = pn.c_2(100, TimeUnit.MILLISECONDS).c(100),
            angleRange = on.e.b_2(.5f.toDouble(), .3),
        ),
    )
    // Fourth entry: the only one with a negative angle, -45.
    add(
        on.b_2(
            angle = -45,
            amount = 30,
            distance = 10F,
            margin = 30F,
            speed = .9F,
            endColors = listOf(
                0xfce18a,
                0xff726d,
                0xf4306d,
                0xb48def,
            ),
            way = pn.c_2(5, TimeUnit.SECONDS).d(30),
            angleRange = on.e.b_2(0.0, .5f.toDouble()),
        ),
    )
}
