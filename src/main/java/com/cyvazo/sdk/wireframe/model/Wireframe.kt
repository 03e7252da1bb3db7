/*
 * Nested data classes, so equality and copies work by value down the whole tree. Null skeleton or
 * subview lists mean none, because the extractor never stores them empty.
 */
package com.cyvazo.sdk.wireframe.model

import android.graphics.Rect

data class Wireframe(val frames: List<Frame>) {

    data class Frame(val scenes: List<Scene>) {

        /**
         * One screen at one moment; timestamp is epoch ms, rect is the display.
         */
        data class Scene(val timestamp: Long, val rect: Rect, val windows: List<Window>) {

            /**
             * A window with its views; view rects are relative to their parent (the window for
             * top-level views), skeleton rects to their view.
             */
            data class Window(val rect: Rect, val skeletons: List<Skeleton>?, val subviews: List<View>?) {

                /**
                 * name holds the view's class simple name when built by the extractor.
                 */
                data class View(val name: String, val rect: Rect, val skeletons: List<Skeleton>?, val subviews: List<View>?)

                data class Skeleton(val rect: Rect, val color: Int, val radius: Float)
            }
        }
    }

    /**
     * Exists so that extensions can be called as Wireframe.create(...).
     */
    companion object
}
