/*
 * Holds the owner screen's two string navigation arguments and converts them to and from a Bundle
 * or a SavedStateHandle under the same key names. Both fields default to the empty string. The
 * readers treat an absent key as that default, but throw IllegalArgumentException when a key is
 * present with a null value. As a result, toBundle() followed by fromBundle() returns an equal
 * instance.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class BusinessAccountOwnerFragmentArgs(
    val paymentSourceTypeRedirect: String = "",
    val addPaymentSourceSucceededRedirect: String = "",
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Both keys are always written, even when empty, so fromBundle later takes the "present"
        // branch and reads back "".
        result.putString("paymentSourceTypeRedirect", this.paymentSourceTypeRedirect)
        result.putString("addPaymentSourceSucceededRedirect", this.addPaymentSourceSucceededRedirect)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["paymentSourceTypeRedirect"] = this.paymentSourceTypeRedirect
        result["addPaymentSourceSucceededRedirect"] = this.addPaymentSourceSucceededRedirect
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BusinessAccountOwnerFragmentArgs {
            // Sets the loader before any value is read from the bundle.
            bundle.setClassLoader(BusinessAccountOwnerFragmentArgs::class.java.classLoader)
            // Three cases: the key is absent, giving ""; the key is present with a string, which
            // is used as is; or the key is present but maps to null, for example putString(key,
            // null), which throws instead of falling back to "".
            val __paymentSourceTypeRedirect : String?
            if (bundle.containsKey("paymentSourceTypeRedirect")) {
                __paymentSourceTypeRedirect = bundle.getString("paymentSourceTypeRedirect")
                if (__paymentSourceTypeRedirect == null) {
                    throw IllegalArgumentException("Argument \"paymentSourceTypeRedirect\" is marked as non-null but was passed a null value.")
                }
            } else {
                __paymentSourceTypeRedirect = ""
            }
            // Follows the same absent, present or null rule as the first argument.
            val __addPaymentSourceSucceededRedirect : String?
            if (bundle.containsKey("addPaymentSourceSucceededRedirect")) {
                __addPaymentSourceSucceededRedirect = bundle.getString("addPaymentSourceSucceededRedirect")
                if (__addPaymentSourceSucceededRedirect == null) {
                    throw IllegalArgumentException("Argument \"addPaymentSourceSucceededRedirect\" is marked as non-null but was passed a null value.")
                }
            } else {
                __addPaymentSourceSucceededRedirect = ""
            }
            // Arguments are positional and follow the constructor order: payment source type
            // first, then the success redirect.
            return BusinessAccountOwnerFragmentArgs(__paymentSourceTypeRedirect, __addPaymentSourceSucceededRedirect)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BusinessAccountOwnerFragmentArgs {
            val __paymentSourceTypeRedirect : String?
            if (savedStateHandle.contains("paymentSourceTypeRedirect")) {
                __paymentSourceTypeRedirect = savedStateHandle["paymentSourceTypeRedirect"]
                if (__paymentSourceTypeRedirect == null) {
                    throw IllegalArgumentException("Argument \"paymentSourceTypeRedirect\" is marked as non-null but was passed a null value")
                }
            } else {
                __paymentSourceTypeRedirect = ""
            }
            val __addPaymentSourceSucceededRedirect : String?
            if (savedStateHandle.contains("addPaymentSourceSucceededRedirect")) {
                __addPaymentSourceSucceededRedirect = savedStateHandle["addPaymentSourceSucceededRedirect"]
                if (__addPaymentSourceSucceededRedirect == null) {
                    throw IllegalArgumentException("Argument \"addPaymentSourceSucceededRedirect\" is marked as non-null but was passed a null value")
                }
            } else {
                __addPaymentSourceSucceededRedirect = ""
            }
            // A handle with neither key yields an instance equal to
            // BusinessAccountOwnerFragmentArgs().
            return BusinessAccountOwnerFragmentArgs(__paymentSourceTypeRedirect, __addPaymentSourceSucceededRedirect)
        }
    }
}
