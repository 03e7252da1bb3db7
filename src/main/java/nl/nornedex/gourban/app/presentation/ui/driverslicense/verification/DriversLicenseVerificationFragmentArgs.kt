/*
 * Carries the verification fragment's single required navigation argument, the registration
 * vehicle type, and converts it to and from a Bundle or a SavedStateHandle. Writers and readers
 * share the key "registrationVehicleType", so a value written by toBundle or toSavedStateHandle is
 * what fromBundle or fromSavedStateHandle reads back. Every path checks at runtime whether the
 * type is Parcelable or Serializable and throws UnsupportedOperationException when it is neither.
 */
package nl.nornedex.gourban.app.presentation.ui.driverslicense.verification

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationVehicleType

data class DriversLicenseVerificationFragmentArgs(
    val registrationVehicleType: RegistrationVehicleType,
) : NavArgs {
    @Suppress("CyclomaticComplexMethod")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both interfaces is stored as
        // Parcelable. An enum takes the Serializable branch because Java enums implement
        // Serializable. The class is fixed, so every call takes the same branch.
        if (Parcelable::class.java.isAssignableFrom(RegistrationVehicleType::class.java)) {
            result.putParcelable("registrationVehicleType", this.registrationVehicleType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RegistrationVehicleType::class.java)) {
            result.putSerializable("registrationVehicleType", this.registrationVehicleType as Serializable)
        } else {
            // Reached only when the type implements neither interface, in which case no bundle is
            // returned.
            throw UnsupportedOperationException("${RegistrationVehicleType::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CyclomaticComplexMethod")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // Same branch order as toBundle, so a handle and a bundle built from the same args store
        // the value under the same interface.
        if (Parcelable::class.java.isAssignableFrom(RegistrationVehicleType::class.java)) {
            result["registrationVehicleType"] = this.registrationVehicleType as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(RegistrationVehicleType::class.java)) {
            result["registrationVehicleType"] = this.registrationVehicleType as Serializable
        } else {
            throw UnsupportedOperationException("${RegistrationVehicleType::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("CyclomaticComplexMethod")
        fun fromBundle(bundle: Bundle): DriversLicenseVerificationFragmentArgs {
            // Sets the loader the bundle uses to rebuild app classes such as
            // RegistrationVehicleType when its contents are unmarshalled.
            bundle.classLoader = DriversLicenseVerificationFragmentArgs::class.java.classLoader
            val __registrationVehicleType : RegistrationVehicleType?
            if (bundle.containsKey("registrationVehicleType")) {
                if (Parcelable::class.java.isAssignableFrom(RegistrationVehicleType::class.java) ||
                        Serializable::class.java.isAssignableFrom(RegistrationVehicleType::class.java)) {
                    // If the stored value has some other type, this cast throws ClassCastException
                    // rather than either IllegalArgumentException below.
                    __registrationVehicleType = bundle.get("registrationVehicleType") as RegistrationVehicleType?
                } else {
                    throw UnsupportedOperationException("${RegistrationVehicleType::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present with a null value is rejected just like a missing key, so
                // returned args always hold a non-null vehicle type.
                if (__registrationVehicleType == null) {
                    throw IllegalArgumentException("Argument \"registrationVehicleType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"registrationVehicleType\" is missing and does not have an android:defaultValue")
            }
            // The smart cast to non-null holds because every null path above throws.
            return DriversLicenseVerificationFragmentArgs(__registrationVehicleType)
        }

        @JvmStatic
        @Suppress("CyclomaticComplexMethod")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                DriversLicenseVerificationFragmentArgs {
            val __registrationVehicleType : RegistrationVehicleType?
            if (savedStateHandle.contains("registrationVehicleType")) {
                if (Parcelable::class.java.isAssignableFrom(RegistrationVehicleType::class.java) ||
                        Serializable::class.java.isAssignableFrom(RegistrationVehicleType::class.java)) {
                    __registrationVehicleType =
                            savedStateHandle.get("registrationVehicleType") as RegistrationVehicleType?
                } else {
                    throw UnsupportedOperationException("${RegistrationVehicleType::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__registrationVehicleType == null) {
                    throw IllegalArgumentException("Argument \"registrationVehicleType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"registrationVehicleType\" is missing and does not have an android:defaultValue")
            }
            return DriversLicenseVerificationFragmentArgs(__registrationVehicleType)
        }
    }
}
