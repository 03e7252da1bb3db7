/*
 * Carries the single required rentalPackage argument for the payment methods screen and converts
 * it to and from a Bundle or a SavedStateHandle under the key "rentalPackage". On write, a runtime
 * check of whether RentalPackage is assignable to Parcelable or Serializable picks the storage
 * form, with Parcelable tried first. Readers accept either form and cast it back to RentalPackage.
 * Both readers throw IllegalArgumentException when the key is absent or holds null, and
 * UnsupportedOperationException when RentalPackage implements neither interface.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage

@StabilityInferred(parameters = 0)
data class PaymentMethodsFragmentArgs(
        val rentalPackage: RentalPackage) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a type implementing both is stored as
        // Parcelable; the cast that follows cannot fail once its check has passed.
        if (Parcelable::class.java.isAssignableFrom(RentalPackage::class.java)) {
            result.putParcelable("rentalPackage", this.rentalPackage as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RentalPackage::class.java)) {
            result.putSerializable("rentalPackage", this.rentalPackage as Serializable)
        } else {
            // Reached only when RentalPackage implements neither interface; no Bundle is returned,
            // so the caller sees the exception rather than an empty argument set.
            throw UnsupportedOperationException(RentalPackage::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Uses the same key and branch order as toBundle, so arguments written either way are read
     * back by the matching fromBundle or fromSavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(RentalPackage::class.java)) {
            result.set("rentalPackage", this.rentalPackage as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RentalPackage::class.java)) {
            result.set("rentalPackage", this.rentalPackage as Serializable)
        } else {
            throw UnsupportedOperationException(RentalPackage::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentMethodsFragmentArgs {
            // Set before reading so the bundle uses this class's loader when it has to instantiate
            // the stored RentalPackage.
            bundle.classLoader = PaymentMethodsFragmentArgs::class.java.classLoader
            val __rentalPackage : RentalPackage?
            if (bundle.containsKey("rentalPackage")) {
                if (Parcelable::class.java.isAssignableFrom(RentalPackage::class.java) ||
                        Serializable::class.java.isAssignableFrom(RentalPackage::class.java)) {
                    // bundle.get returns the value whichever put call stored it, so one cast
                    // serves both the Parcelable and the Serializable path.
                    __rentalPackage = bundle.get("rentalPackage") as RentalPackage?
                    if (__rentalPackage == null) {
                        throw IllegalArgumentException("Argument \"rentalPackage\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(RentalPackage::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"rentalPackage\" is missing and does not have an android:defaultValue")
            }
            return PaymentMethodsFragmentArgs(__rentalPackage)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PaymentMethodsFragmentArgs {
            val __rentalPackage : RentalPackage?
            if (savedStateHandle.contains("rentalPackage")) {
                if (Parcelable::class.java.isAssignableFrom(RentalPackage::class.java) ||
                        Serializable::class.java.isAssignableFrom(RentalPackage::class.java)) {
                    __rentalPackage = savedStateHandle.get<RentalPackage?>("rentalPackage")
                    if (__rentalPackage == null) {
                        throw IllegalArgumentException("Argument \"rentalPackage\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(RentalPackage::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"rentalPackage\" is missing and does not have an android:defaultValue")
            }
            return PaymentMethodsFragmentArgs(__rentalPackage)
        }
    }
}
