/*
 * Carries the optional vehicle part passed to the damage list screen and moves it in and out of a
 * Bundle or SavedStateHandle under the key "part". Each direction checks at runtime whether
 * VehiclePart is Parcelable or Serializable and picks the matching storage. The from methods read
 * back what the to methods write.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage.damagelist

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import nl.nornedex.gourban.app.domain.model.vehicle.VehiclePart

data class DamageListFragmentArgs(
    val part: VehiclePart? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both interfaces is stored as
        // Parcelable, and one implementing neither leaves the bundle empty.
        if (Parcelable::class.java.isAssignableFrom(VehiclePart::class.java)) {
            result.putParcelable("part", this.part as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(VehiclePart::class.java)) {
            result.putSerializable("part", this.part as Serializable?)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(VehiclePart::class.java)) {
            // Like toBundle, a null part is still stored under the key and reads back as null.
            result.set("part", this.part as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(VehiclePart::class.java)) {
            result.set("part", this.part as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DamageListFragmentArgs {
            // Setting the class loader lets the bundle unmarshal VehiclePart with the app's
            // classes before get is called.
            bundle.classLoader = DamageListFragmentArgs::class.java.classLoader
            val __part : VehiclePart?
            if (bundle.containsKey("part")) {
                if (Parcelable::class.java.isAssignableFrom(VehiclePart::class.java) ||
                        Serializable::class.java.isAssignableFrom(VehiclePart::class.java)) {
                    __part = bundle.get("part") as VehiclePart?
                } else {
                    throw UnsupportedOperationException(VehiclePart::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __part = null
            }
            return DamageListFragmentArgs(__part)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DamageListFragmentArgs {
            val __part : VehiclePart?
            if (savedStateHandle.contains("part")) {
                if (Parcelable::class.java.isAssignableFrom(VehiclePart::class.java) ||
                        Serializable::class.java.isAssignableFrom(VehiclePart::class.java)) {
                    __part = savedStateHandle.get<VehiclePart?>("part")
                } else {
                    throw UnsupportedOperationException(VehiclePart::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __part = null
            }
            return DamageListFragmentArgs(__part)
        }
    }
}
