/*
 * Holds the voucher screen's single "tab" argument, which defaults to "referral". It converts the
 * argument to and from a Bundle or a SavedStateHandle under the key "tab". When reading, a missing
 * key gives the default, while a key stored with a null value throws IllegalArgumentException.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.voucher

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class VoucherFragmentArgs(
    val tab: String = "referral"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("tab", this.tab)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("tab", this.tab)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VoucherFragmentArgs {
            // Sets the bundle's class loader before any value is read from it.
            bundle.setClassLoader(VoucherFragmentArgs::class.java.classLoader)
            val __tab : String?
            if (bundle.containsKey("tab")) {
                __tab = bundle.getString("tab")
                if (__tab == null) {
                    throw IllegalArgumentException("Argument \"tab\" is marked as non-null but was passed a null value.")
                }
            } else {
                __tab = "referral"
            }
            return VoucherFragmentArgs(__tab)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VoucherFragmentArgs {
            val __tab : String?
            if (savedStateHandle.contains("tab")) {
                __tab = savedStateHandle["tab"]
                if (__tab == null) {
                    throw IllegalArgumentException("Argument \"tab\" is marked as non-null but was passed a null value")
                }
            } else {
                __tab = "referral"
            }
            return VoucherFragmentArgs(__tab)
        }
    }
}
