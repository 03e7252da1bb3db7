package com.cyvazo.sdk.wireframe.stats

/**
 * Timings and counts from capturing a single wireframe frame.
 */
data class Stats(
        val totalTime: Float,
        val generalDrawablesTime: Float,
//        time spent on drawables capturing
        val generalDrawablesCount: Int,
//        number of processed drawables
        val textsTime: Float,
//        time spent on text capturing
        val textsCount: Int,
//        number of processed text drawables
        val canvasTime: Float,
//        time spent on canvas capturing
        val canvasCount: Int,
//        number of processed canvases
        val canvasSkeletonsCount: Int,
) {
    /**
     * Whatever part of totalTime is not spent on drawables, texts or canvases; e.g. 10.0 total,
     * 4.0 drawables, 3.0 texts, 2.0 canvas gives 1.0.
     */
    val othersTime = totalTime - generalDrawablesTime - textsTime - canvasTime
}
