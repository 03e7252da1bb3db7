/*
 * Loops a video from a Uri onto a SurfaceView through a MediaPlayer that starts preparing as soon
 * as the object is built. It reports the preparation time, or an error, to a PlaybackListener,
 * measured with the Clock from construction. play() and pause() record the wanted state in
 * started. If preparation finishes later, the prepared callback honours that state. The lifecycle
 * owner's ON_DESTROY releases the player.
 */
package com.garsavex.sdk.internal.video

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.garsavex.sdk.internal.Clock

internal class VideoPlayer(
        context: Context,
        uri: Uri,
        clock: Clock,
        surfaceView: SurfaceView,
        owner: LifecycleOwner,
        listener: PlaybackListener
) {

    private val mediaPlayer = MediaPlayer()
    /**
     * Set only by the prepared callback and cleared on destroy; play() and pause() touch the
     * MediaPlayer only while it is true.
     */
    private var ready = false
    private var started = false
    private val observer = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Clearing ready before release makes later play() or pause() calls skip the released
            // player.
            ready = false
            mediaPlayer.release()
        }
    }

    init {
        val startTime = clock.now()
        mediaPlayer.apply {
            isLooping = true
            setDataSource(context, uri)
            setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            prepareAsync()
            setOnPreparedListener { mp ->
                ready = true
                if (started) {
                    mp.start()
                }
                // Elapsed time is counted from construction, so it covers the whole asynchronous
                // preparation.
                listener.onPrepared(clock.elapsedSince(startTime))
            }
            setOnErrorListener { _, what, extra ->
                listener.onError(clock.elapsedSince(startTime), what, extra)
                // Returning false reports the error as not handled to MediaPlayer.
                false
            }
        }
        owner.lifecycle.addObserver(observer)
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback2 {
            override fun surfaceRedrawNeeded(holder: SurfaceHolder) {
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                // Reattaching here keeps playback on the holder's current surface after a format
                // or size change.
                mediaPlayer.setSurface(holder.surface)
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                mediaPlayer.setSurface(holder.surface)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }
        })
    }

    fun play() {
        if (ready) {
            mediaPlayer.start()
        }
        // Set even when not prepared, so the prepared callback starts playback once ready.
        started = true
    }

    fun pause() {
        // pause() needs a prepared player; after it play() resumes playback with start().
        if (started && ready) {
            mediaPlayer.pause()
        }
        started = false
    }

    interface PlaybackListener {
        fun onPrepared(timeMs: Long)
        fun onError(timeMs: Long, what: Int, extra: Int)
    }
}
