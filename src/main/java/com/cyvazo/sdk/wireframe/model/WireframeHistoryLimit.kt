/*
 * A sealed choice of two history bounds: a Long Duration or an Int Count, so an exhaustive when
 * over it needs both branches.
 */
package com.cyvazo.sdk.wireframe.model

sealed interface WireframeHistoryLimit {

    data class Duration(val duration: Long) : WireframeHistoryLimit {
        override fun toString(): String {
            return "Duration(duration=$duration)"
        }
    }

    data class Count(val count: Int) : WireframeHistoryLimit {
        override fun toString(): String {
            return "Count(count=$count)"
        }
    }

}
