/*
 * Frames without scenes make create throw, since it reads each frame's first scene.
 */
package com.cyvazo.sdk.wireframe.extension

import com.cyvazo.sdk.wireframe.model.Wireframe

/**
 * The frames at or before timestamp, oldest first.
 */
fun Wireframe.Companion.create(frames: List<Wireframe.Frame>, timestamp: Long): Wireframe {
    return Wireframe(
        frames.filter { it.scenes.first().timestamp <= timestamp }
            .sortedBy { it.scenes.first().timestamp }
    )
}

/**
 * Same picture: equal scenes apart from their timestamps.
 */
fun Wireframe.Frame.isSame(frame: Wireframe.Frame): Boolean {
    return scenes.size == frame.scenes.size &&
        scenes.zip(frame.scenes).all { (a, b) -> a.rect == b.rect && a.windows == b.windows }
}
