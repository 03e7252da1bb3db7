/*
 * Keeps an in-memory history of captured wireframe frames and turns it into Wireframe snapshots.
 * Frames enter through addFrame, either directly or via extract. A frame identical to the newest
 * stored one is dropped. Stored frames are trimmed by historyLimit, and each listener is told
 * about them. Readers can build a Wireframe from the whole history with peakWireframe, or from a
 * window re-based to start at zero. popWireframe also discards frames at or before a given
 * timestamp.
 */
package com.cyvazo.sdk.wireframe

import android.content.Context
import com.cyvazo.sdk.wireframe.extension.create
import com.cyvazo.sdk.wireframe.extension.isSame
import com.cyvazo.sdk.wireframe.model.FrameData
import com.cyvazo.sdk.wireframe.model.Wireframe
import com.cyvazo.sdk.wireframe.model.WireframeHistoryLimit
import java.util.LinkedList

object WireframeManager {

    /**
     * Kept in insertion order, and trimming always removes from the head, so the oldest frames are
     * expected at the front.
     */
    private val frameHistory = LinkedList<FrameData>()

    /**
     * The setter trims at once, so a tighter limit takes effect without waiting for the next
     * addFrame; Duration is compared against System.currentTimeMillis differences, so the default
     * keeps frames whose first scene is at most 180000 ms old.
     */
    var historyLimit: WireframeHistoryLimit = WireframeHistoryLimit.Duration(180000)
        set(value) {
            field = value
            trimHistory()
        }

    /**
     * Returns the backing list itself, so later addFrame or trimming calls show through the
     * returned reference.
     */
    fun peakFrames(): List<FrameData> = frameHistory

    val listeners: MutableSet<Listener> = hashSetOf()

    fun peakPreviousFrame(): FrameData? {
        // The second-to-last frame: with 0 or 1 stored frames the index is -2 or -1 and getOrNull
        // yields null.
        return frameHistory.getOrNull(frameHistory.lastIndex - 1)
    }

    fun peakWireframe(timestamp: Long): Wireframe {
        val frames = frameHistory.map { frame -> frame.frame }
        return Wireframe.create(frames, timestamp)
    }

    fun popWireframe(timestamp: Long): Wireframe {
        return peakWireframe(timestamp).also {
            // Removal happens after the snapshot is built, so the returned Wireframe still
            // contains the discarded frames; e.g. frames at 100, 200, 300 with timestamp 200 leave
            // only 300.
            frameHistory.removeAll(FrameBeforeFilter(timestamp))
        }
    }

    fun peakWireframe(from: Long, to: Long): Wireframe? {
        val frames = frameHistory.toList()
        val fromHistoricFrames = mutableListOf<Wireframe.Frame>()

        frames.forEach { frame ->
            val scene = frame.frame.scenes.first()
            // Re-bases each frame so from becomes 0; only frames strictly after from are kept,
            // e.g. from=1000 turns 1200 into 200 and skips 800.
            val timestamp = scene.timestamp - from
            fromHistoricFrames.add(
                if (timestamp > 0) {
                    Wireframe.Frame(
                        listOf(
                            scene.copy(timestamp = timestamp)
                        )
                    )
                } else {
                    null
                } ?: return@forEach
            )
        }

        frames.sortedWith(FrameDataTimestampComparator())
            .run {
                // Adds a starting frame at offset 0: the first frame in
                // FrameDataTimestampComparator order that is at or before from, otherwise the
                // first frame in that order.
                firstOrNull { frame -> frame.frame.scenes.first().timestamp <= from }
                    ?.run {
                        Wireframe.Frame(
                            listOf(
                                frame.scenes.first().copy(timestamp = 0)
                            )
                        )
                    }
                    ?: run {
                        firstOrNull()?.run {
                            Wireframe.Frame(
                                listOf(
                                    frame.scenes.first().copy(timestamp = 0)
                                )
                            )
                        }
                    }
            }
            ?.run {
                fromHistoricFrames.add(this)
            }

        // Closes the window with the newest stored frame (insertion order), placed at to - from,
        // e.g. 4000 for from=1000, to=5000.
        frames.lastOrNull()
            ?.run {
                fromHistoricFrames.add(
                    Wireframe.Frame(
                        listOf(
                            frame.scenes.first().copy(timestamp = to - from)
                        )
                    )
                )
            }

        return Wireframe(fromHistoricFrames.sortedWith(TimestampComparator()))
    }

    private fun trimHistory() {
        when (val limit = historyLimit) {
            is WireframeHistoryLimit.Count -> {
                // When the history is already within the count, the difference is zero or negative
                // and repeat does nothing.
                repeat(frameHistory.size - limit.count) { frameHistory.removeFirst() }
            }
            is WireframeHistoryLimit.Duration -> {
                val currentTimestamp = System.currentTimeMillis()
                // Stops at the first frame still inside the window, relying on oldest-first order.
                while (frameHistory.isNotEmpty() && currentTimestamp - frameHistory.first().frame.scenes.first().timestamp > limit.duration) {
                    frameHistory.removeFirst()
                }
            }
        }
    }

    /**
     * Listeners are notified only for frames that are actually stored, after trimming has run.
     */
    fun addFrame(frameData: FrameData) {
        // plain filter, that strips frames if it`s image is equal to the last one
        if (frameHistory.lastOrNull()?.frame?.isSame(frameData.frame) == true) {
            return
        }
        frameHistory.add(frameData)
        trimHistory()
        for (listener in listeners) {
            listener.onNewFrame(frameData)
        }
    }

    /**
     * The extracted frame is returned even when addFrame drops it as a duplicate.
     */
    fun extract(context: Context): FrameData {
        return WireframeExtractor
            .extract(context)
            .also { addFrame(it) }
    }

    interface Listener {
        fun onNewFrame(frame: FrameData)
    }

    private class FrameBeforeFilter(
        private val timestamp: Long
    ) : (FrameData) -> Boolean {
        override fun invoke(frame: FrameData): Boolean {
            // True for frames whose first scene is at or before the given timestamp.
            return frame.frame.scenes.first().timestamp - timestamp <= 0
        }
    }

    private class TimestampComparator : Comparator<Wireframe.Frame> {
        override fun compare(object1: Wireframe.Frame, object2: Wireframe.Frame): Int {
            return compareValues(
                object1.scenes.first().timestamp,
                object2.scenes.first().timestamp
            )
        }

    }
}
