/*
 * Holds the two options-screen navigation arguments, requestState and requestName, and converts
 * them to and from a Bundle or a SavedStateHandle. Writers store both values under fixed string
 * keys. Readers check each key, fall back to NONE or an empty string when it is absent, and throw
 * when it is present but null. A runtime check on the class of requestState decides whether it is
 * stored as Parcelable or Serializable, so writing and reading agree on the representation.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.options

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountState

data class BusinessAccountOptionsFragmentArgs(
    val requestState: BusinessAccountState = BusinessAccountState.NONE,
    val requestName: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // A Java enum would take the Serializable branch, since every enum is Serializable; a type
        // that is neither leaves requestState out of the bundle, so fromBundle would later return
        // NONE.
        if (Parcelable::class.java.isAssignableFrom(BusinessAccountState::class.java)) {
            result.putParcelable("requestState", this.requestState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BusinessAccountState::class.java)) {
            result.putSerializable("requestState", this.requestState as Serializable)
        }
        result.putString("requestName", this.requestName)
        return result
    }

    /**
     * Builds a SavedStateHandle with the same keys and type checks as toBundle, for use where
     * arguments are read from saved state rather than a bundle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(BusinessAccountState::class.java)) {
            result.set("requestState", this.requestState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BusinessAccountState::class.java)) {
            result.set("requestState", this.requestState as Serializable)
        }
        result.set("requestName", this.requestName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BusinessAccountOptionsFragmentArgs {
            // Setting the class loader lets the bundle unmarshal app-defined Parcelable values
            // instead of relying on the framework's loader.
            bundle.classLoader = BusinessAccountOptionsFragmentArgs::class.java.classLoader
            val __requestState : BusinessAccountState?
            if (bundle.containsKey("requestState")) {
                if (Parcelable::class.java.isAssignableFrom(BusinessAccountState::class.java) || Serializable::class.java.isAssignableFrom(BusinessAccountState::class.java)) {
                    __requestState = bundle.get("requestState") as BusinessAccountState?
                } else {
                    throw UnsupportedOperationException(BusinessAccountState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that exists but maps to null is rejected rather than replaced by the
                // default; only a missing key yields NONE.
                if (__requestState == null) {
                    throw IllegalArgumentException("Argument \"requestState\" is marked as non-null but was passed a null value.")
                }
            } else {
                __requestState = BusinessAccountState.NONE
            }
            val __requestName : String?
            if (bundle.containsKey("requestName")) {
                __requestName = bundle.getString("requestName")
                if (__requestName == null) {
                    throw IllegalArgumentException("Argument \"requestName\" is marked as non-null but was passed a null value.")
                }
            } else {
                __requestName = ""
            }
            // Example: a bundle containing only requestName = "x" produces (NONE, "x"), and an
            // empty bundle produces (NONE, "").
            return BusinessAccountOptionsFragmentArgs(__requestState, __requestName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                BusinessAccountOptionsFragmentArgs {
            val __requestState : BusinessAccountState?
            if (savedStateHandle.contains("requestState")) {
                if (Parcelable::class.java.isAssignableFrom(BusinessAccountState::class.java) || Serializable::class.java.isAssignableFrom(BusinessAccountState::class.java)) {
                    __requestState = savedStateHandle.get<BusinessAccountState?>("requestState") as BusinessAccountState?
                } else {
                    throw UnsupportedOperationException(BusinessAccountState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __requestState = BusinessAccountState.NONE
            }
            // The elvis check runs after both branches, but the fallback NONE is non-null, so it
            // can only fire when the handle stores an explicit null.
            __requestState ?: throw IllegalArgumentException("Argument \"requestState\" is marked as non-null but was passed a null value")
            val __requestName : String?
            if (savedStateHandle.contains("requestName")) {
                __requestName = savedStateHandle.get<String?>("requestName")
            } else {
                __requestName = ""
            }
            __requestName ?: throw IllegalArgumentException("Argument \"requestName\" is marked as non-null but was passed a null value")
            return BusinessAccountOptionsFragmentArgs(__requestState, __requestName)
        }
    }
}
