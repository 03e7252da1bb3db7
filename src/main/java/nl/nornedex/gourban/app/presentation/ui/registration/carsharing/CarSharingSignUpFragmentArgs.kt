/*
 * Holds the fragment's single boolean navigation argument and converts it to and from a Bundle or
 * a SavedStateHandle under the same string key. Both readers fall back to true when the key is
 * absent, which matches the constructor default. Callers that pass nothing therefore get the
 * overview flow.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.carsharing

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CarSharingSignUpFragmentArgs(
    val isVehicleCategoryRequirementOverviewFlow: Boolean = true,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle() = Bundle().apply {
        putBoolean(
            "isVehicleCategoryRequirementOverviewFlow",
            this@CarSharingSignUpFragmentArgs.isVehicleCategoryRequirementOverviewFlow
        )
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle() = SavedStateHandle().apply {
        set(
            "isVehicleCategoryRequirementOverviewFlow",
            this@CarSharingSignUpFragmentArgs.isVehicleCategoryRequirementOverviewFlow
        )
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CarSharingSignUpFragmentArgs {
            // Set before any read so the bundle unparcels its contents with this app's class
            // loader.
            bundle.setClassLoader(CarSharingSignUpFragmentArgs::class.java.classLoader)
            val __isVehicleCategoryRequirementOverviewFlow : Boolean
            // containsKey is checked first because getBoolean returns false for a missing key.
            // That would differ from the default of true.
            if (bundle.containsKey("isVehicleCategoryRequirementOverviewFlow")) {
                __isVehicleCategoryRequirementOverviewFlow =
                bundle.getBoolean("isVehicleCategoryRequirementOverviewFlow")
            } else {
                __isVehicleCategoryRequirementOverviewFlow = true
            }
            return CarSharingSignUpFragmentArgs(__isVehicleCategoryRequirementOverviewFlow)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CarSharingSignUpFragmentArgs {
            val __isVehicleCategoryRequirementOverviewFlow : Boolean?
            if (savedStateHandle.contains("isVehicleCategoryRequirementOverviewFlow")) {
                __isVehicleCategoryRequirementOverviewFlow =
                        savedStateHandle["isVehicleCategoryRequirementOverviewFlow"]
                // A key that is present but holds null is rejected rather than replaced by the
                // default, because the field is a non-null Boolean. A handle holding null for this
                // key therefore throws IllegalArgumentException.
                if (__isVehicleCategoryRequirementOverviewFlow == null) {
                    throw IllegalArgumentException("Argument " +
                            "\"isVehicleCategoryRequirementOverviewFlow\" of type boolean does " +
                            "not support null values")
                }
            } else {
                __isVehicleCategoryRequirementOverviewFlow = true
            }
            return CarSharingSignUpFragmentArgs(__isVehicleCategoryRequirementOverviewFlow)
        }
    }
}
