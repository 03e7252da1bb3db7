/*
 * Carries the one required navigation argument, the selected subscription code, and converts it to
 * and from a Bundle or a SavedStateHandle under the same key. The to-methods write the value
 * unchecked. The from-methods are strict and throw IllegalArgumentException when the key is absent
 * or maps to null, so every instance they return holds a non-null code.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.paymentsource

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SubscriptionPaymentSourceFragmentArgs(
    val selectedSubscriptionCode: String
)  : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // This key string must match the one read in both from-methods, or a round trip fails as a
        // missing argument.
        result.putString("selectedSubscriptionCode", this.selectedSubscriptionCode)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("selectedSubscriptionCode", this.selectedSubscriptionCode)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionPaymentSourceFragmentArgs {
            // Sets the class loader before any read, so the Bundle can unparcel its contents with
            // this app's classes.
            bundle.classLoader = SubscriptionPaymentSourceFragmentArgs::class.java.classLoader
            val __selectedSubscriptionCode : String?
            if (bundle.containsKey("selectedSubscriptionCode")) {
                __selectedSubscriptionCode = bundle.getString("selectedSubscriptionCode")
                if (__selectedSubscriptionCode == null) {
                    throw IllegalArgumentException("Argument \"selectedSubscriptionCode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedSubscriptionCode\" is missing and does not have an android:defaultValue")
            }
            return SubscriptionPaymentSourceFragmentArgs(__selectedSubscriptionCode)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SubscriptionPaymentSourceFragmentArgs {
            val __selectedSubscriptionCode : String?
            if (savedStateHandle.contains("selectedSubscriptionCode")) {
                // Mirrors fromBundle but needs no class loader step. The declared String? type
                // fixes what the generic get returns.
                __selectedSubscriptionCode = savedStateHandle["selectedSubscriptionCode"]
                if (__selectedSubscriptionCode == null) {
                    throw IllegalArgumentException("Argument \"selectedSubscriptionCode\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedSubscriptionCode\" is missing and does not have an android:defaultValue")
            }
            return SubscriptionPaymentSourceFragmentArgs(__selectedSubscriptionCode)
        }
    }
}
