/*
 * Carries one organisation id between navigation destinations and converts it to and from a Bundle
 * or a SavedStateHandle under the key organisationId. Both readers fall back to -1 when the key is
 * absent, which matches the constructor default.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.employees

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class BusinessEmployeesFragmentArgs(
    val organisationId: Int = -1
) : NavArgs {

    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putInt("organisationId", this.organisationId)
        return __result
    }
    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result["organisationId"] = this.organisationId
        return __result
    }

    companion object {
        @Suppress("FunctionName")
        @JvmStatic
        fun fromBundle(bundle: Bundle): BusinessEmployeesFragmentArgs {
            bundle.classLoader = BusinessEmployeesFragmentArgs::class.java.classLoader
            // getInt returns 0 for a missing key, so checking for the key keeps the -1 default
            // separate from a real id of 0.
            val __organisationId: Int = if (bundle.containsKey("organisationId")) {
                bundle.getInt("organisationId")
            } else {
                -1
            }
            return BusinessEmployeesFragmentArgs(__organisationId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BusinessEmployeesFragmentArgs {
            val __organisationId: Int?
            if (savedStateHandle.contains("organisationId")) {
                __organisationId = savedStateHandle["organisationId"]
                // A key that is present with a null value is rejected instead of defaulted,
                // because the id is a non-null Int.
                if (__organisationId == null) {
                    throw IllegalArgumentException(
                        "Argument \"organisationId\" of type integer does not support null values")
                }
            } else {
                __organisationId = -1
            }
            return BusinessEmployeesFragmentArgs(__organisationId)
        }
    }
}
