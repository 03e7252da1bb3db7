// Stand-in for CameraX's lifecycle camera provider (camera-lifecycle:
// androidx.camera.lifecycle.ProcessCameraProvider): binds use cases to the stand-in camera until
// they are unbound or the lifecycle is destroyed.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.StandInCamera
import androidx.camera.core.UseCase
import androidx.camera.core.bindTo
import androidx.camera.core.unbind
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    private val bound = LinkedHashSet<UseCase>()

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera {
        require(lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) { "Lifecycle is destroyed" }
        val camera = StandInCamera(cameraSelector)
        useCases.forEach { bound += it; it.bindTo(camera) }
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) unbind(*useCases)
        })
        return camera
    }

    fun isBound(useCase: UseCase) = useCase in bound
    /**
     * Always true here, whatever the selector; CameraX answers whether the device has a camera
     * matching it.
     */
    fun hasCamera(cameraSelector: CameraSelector) = true
    fun unbind(vararg useCases: UseCase) = useCases.forEach { if (bound.remove(it)) it.unbind() }
    fun unbindAll() = unbind(*bound.toTypedArray())

    companion object {
        private val shared by lazy { ProcessCameraProvider() }
        // The future is already complete here; CameraX's completes only once camera initialization
        // has finished.
        @JvmStatic fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(shared)
        suspend fun awaitInstance(context: Context): ProcessCameraProvider = shared
    }
}
