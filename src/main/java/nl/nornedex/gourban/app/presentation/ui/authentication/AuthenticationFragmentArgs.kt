/*
 * Navigation arguments holding one required AuthenticationFlow, converted to and from a Bundle or
 * a SavedStateHandle under the key "authenticationFlow". Each direction checks whether the type is
 * Parcelable or Serializable to choose how to store or read it; Kotlin enums extend
 * java.lang.Enum, which is Serializable and not Parcelable, so the Serializable branch is the one
 * taken for AuthenticationFlow. Reading fails with IllegalArgumentException when the key is absent
 * or maps to null.
 */
package nl.nornedex.gourban.app.presentation.ui.authentication

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class AuthenticationFragmentArgs(
    val authenticationFlow: AuthenticationFlow
) : NavArgs {
    /**
     * Suppression covers the Parcelable cast, which the compiler flags because an enum can never
     * be Parcelable.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // False for AuthenticationFlow, so control falls to the Serializable check below.
        if (Parcelable::class.java.isAssignableFrom(AuthenticationFlow::class.java)) {
            result.putParcelable("authenticationFlow", this.authenticationFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthenticationFlow::class.java)) {
            // Example: REGISTRATION is stored as a serializable under "authenticationFlow".
            result.putSerializable("authenticationFlow", this.authenticationFlow as Serializable)
        } else {
            throw UnsupportedOperationException(
                AuthenticationFlow::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(AuthenticationFlow::class.java)) {
            // Same branch order as toBundle, so both forms hold the value the same way.
            result.set("authenticationFlow", this.authenticationFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthenticationFlow::class.java)) {
            result.set("authenticationFlow", this.authenticationFlow as Serializable)
        } else {
            throw UnsupportedOperationException(
                AuthenticationFlow::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): AuthenticationFragmentArgs {
            // Sets the class loader before reading so the serialized enum is resolved with this
            // app's classes.
            bundle.classLoader = AuthenticationFragmentArgs::class.java.classLoader
            val __authenticationFlow : AuthenticationFlow?
            if (bundle.containsKey("authenticationFlow")) {
                if (Parcelable::class.java.isAssignableFrom(AuthenticationFlow::class.java) ||
                    Serializable::class.java.isAssignableFrom(AuthenticationFlow::class.java)) {
                    // bundle.get is deprecated, which the DEPRECATION suppression above covers; a
                    // stored value of another type fails this cast.
                    __authenticationFlow = bundle.get("authenticationFlow") as AuthenticationFlow?
                } else {
                    throw UnsupportedOperationException(AuthenticationFlow::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The key can be present yet hold null; that case is rejected separately from a
                // missing key.
                if (__authenticationFlow == null) {
                    throw IllegalArgumentException("Argument \"authenticationFlow\" is marked as non-null but was passed a null value.")
                }
            } else {
                // No default exists, so a bundle without the key cannot produce arguments.
                throw IllegalArgumentException("Required argument \"authenticationFlow\" is missing and does not have an android:defaultValue")
            }
            // Example: a bundle mapping "authenticationFlow" to LOGIN yields
            // AuthenticationFragmentArgs(LOGIN).
            return AuthenticationFragmentArgs(__authenticationFlow)
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AuthenticationFragmentArgs {
            val __authenticationFlow : AuthenticationFlow?
            if (savedStateHandle.contains("authenticationFlow")) {
                if (Parcelable::class.java.isAssignableFrom(AuthenticationFlow::class.java) ||
                    Serializable::class.java.isAssignableFrom(AuthenticationFlow::class.java)) {
                    // Unlike fromBundle, no class loader is set; the typed get returns the value
                    // as stored in the handle.
                    __authenticationFlow = savedStateHandle.get<AuthenticationFlow>("authenticationFlow")
                } else {
                    throw UnsupportedOperationException(AuthenticationFlow::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__authenticationFlow == null) {
                    throw IllegalArgumentException("Argument \"authenticationFlow\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"authenticationFlow\" is missing and does not have an android:defaultValue")
            }
            // Both failure paths throw before here, so the constructor only ever receives a
            // non-null flow.
            return AuthenticationFragmentArgs(__authenticationFlow)
        }
    }
}
