package com.melsanor.apputils.appcompat.ui

import j5.i0_2

// Helpers that stood in the UiUtils companion but are copies of library internals that no public API
// reaches: Lottie's package-private KeyframesParser/AnimatableValueParser.parseColor/parseInteger/parsePoint,
// the internal LottieClipSpec progress getters, and a call with no identifiable target. Nothing calls them,
// and they cannot compile against the real libraries, so this file stays out of the build.

/**
 * Start progress for [speed]: without a composition 1 when playing backwards and 0 otherwise, else the
 * clip spec's upper bound when playing backwards and its lower bound otherwise.
 */
fun defaultProgress(composition: y4.f_2?, clipSpec: c5.h_2?, speed: Float): Float {
    if (!(speed < 0f) || composition != null) {
        if (composition == null) {
            return 0f
        }
        if (!(speed < 0f)) {
            return clipSpec?.b(composition) ?: 0f
        }
        // Playing backwards with a composition but no clip spec falls through to 1.
        if (clipSpec != null) {
            return clipSpec.a(composition)
        }
    }
    return 1f
}

fun invokeWithDefaults() {
    t5.b_2.c(null, 1)
}

@Throws(k5.b_2::class)
fun parseShapeLayerPaths(
    reader: k5.c_2,
    composition: y4.f_2,
    valueParser: i0_2
): List<Any?> = j5.t_2.a(reader, composition, 1f, valueParser, false)

@Throws(k5.b_2::class)
fun parseShapePaths(
    reader: k5.c_2,
    composition: y4.f_2
): f5.a_2 = f5.a_2(parseShapeLayerPaths(reader, composition, j5.f_2.t), 0)

@Throws(k5.b_2::class)
fun parseFloatShapePaths(
    reader: k5.c_2,
    composition: y4.f_2
): f5.a_2 = f5.a_2(parseShapeLayerPaths(reader, composition, j5.q_2.t), 1)

@Throws(k5.b_2::class)
fun parseColorShapePaths(
    reader: k5.c_2,
    composition: y4.f_2
): f5.a_2 = f5.a_2(j5.t_2.a(reader, composition, l5.g_2.c(), j5.x_2.t, true), 2)

