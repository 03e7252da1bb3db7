/*
 * Swapping the arguments to compareValues reverses the order, so 2000 sorts before 1000. A frame
 * without scenes makes first() throw.
 */
package com.cyvazo.sdk.wireframe

import com.cyvazo.sdk.wireframe.model.FrameData

/**
 * Newest frame first, by the first scene's timestamp.
 */
class FrameDataTimestampComparator : Comparator<FrameData> {
    override fun compare(object1: FrameData, object2: FrameData): Int {
        return compareValues(object2.frame.scenes.first().timestamp, object1.frame.scenes.first().timestamp)
    }
}
