/*
 * Checks and requests runtime permissions through the injected activity and passes the system's
 * answers to registered listeners. The activity's permission callback must be forwarded to
 * onRequestPermissionsResult, which pairs each permission name with its grant code and notifies
 * every listener with the same request code. Listeners stay registered until their lifecycle
 * reaches destroy.
 */
package com.garsavex.sdk.internal.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.annotation.IntRange
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garsavex.sdk.internal.Permission
import com.garsavex.sdk.internal.PermissionResult
import com.garsavex.sdk.internal.Permissions
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

internal class AndroidPermissions @Inject constructor(
    private val activity: Activity
) : Permissions {

    /**
     * Copy-on-write, so a listener removed during notification does not disturb the loop in
     * onRequestPermissionsResult.
     */
    private val listeners = CopyOnWriteArrayList<Permissions.PermissionListener>()

    override fun hasPermission(permission: Permission): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            permission.value
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun requestPermissions(
        @IntRange(from = 0) requestCode: Int,
        permissions: List<Permission>
    ) {
        val permissionsArray = permissions.map { it.value }.toTypedArray()
        ActivityCompat.requestPermissions(activity, permissionsArray, requestCode)
    }

    override fun addListener(
        lifecycle: Lifecycle,
        listener: Permissions.PermissionListener
    ) {
        listeners.add(listener)

        // Unregisters the listener on destroy, so it is not kept past its owner's lifetime.
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun removeListener() {
                listeners.remove(listener)
            }
        })
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Guards against arrays of unequal length, and extra entries are ignored.
        val responsesCount = minOf(permissions.size, grantResults.size)
        val permissionResults = mutableListOf<PermissionResult>()
        for (i in 0 until responsesCount) {
            // Names with no matching Permission are skipped, so the result list may be shorter
            // than the request, or empty.
            val permission = Permission.find(permissions[i]) ?: continue
            permissionResults += PermissionResult(
                permission = permission,
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED
            )
        }

        for (listener in listeners) {
            listener.onPermissionsResult(requestCode, permissionResults)
        }
    }
}
