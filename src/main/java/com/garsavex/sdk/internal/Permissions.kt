package com.garsavex.sdk.internal

import android.Manifest
import androidx.lifecycle.Lifecycle

internal enum class Permission(val value: String) {
    CAMERA(Manifest.permission.CAMERA),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO);

    companion object {
        fun find(value: String): Permission? = entries.firstOrNull { it.value == value }
    }
}

internal data class PermissionResult(val permission: Permission, val granted: Boolean)

internal interface Permissions {
    fun hasPermission(permission: Permission): Boolean
    fun requestPermissions(requestCode: Int, permissions: List<Permission>)
    fun addListener(lifecycle: Lifecycle, listener: PermissionListener)

    fun interface PermissionListener {
        fun onPermissionsResult(requestCode: Int, results: List<PermissionResult>)
    }
}
