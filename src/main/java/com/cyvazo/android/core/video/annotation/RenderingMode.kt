/*
 * Read from the preferences on every capture; NATIVE is the default.
 */
package com.cyvazo.android.core.video.annotation

/**
 * How screens are recorded: NATIVE keeps the real picture, WIREFRAME masks it with shapes.
 */
enum class RenderingMode {
    NATIVE,
    WIREFRAME
}
