/*
 * Holds the wallet overview's navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle, using keys equal to the property names. Five string arguments are non-null and
 * read as the empty string when their key is absent. addedSubscriptionCode is nullable and reads
 * as null when absent. Reading throws IllegalArgumentException when a non-null argument's key is
 * present but maps to null. The writers and readers must agree on every key, so renaming a
 * property means changing both sides.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The constructor defaults equal what the readers fill in for a missing key. So
 * WalletOverviewFragmentArgs() passed through toBundle and then fromBundle gives back an equal
 * object: each empty string is stored and read back as "", and the null code is stored and read
 * back as null.
 */
data class WalletOverviewFragmentArgs(
    val packagePaymentRedirect: String = "",
    val packagePaymentType: String = "",
    val packageValueRedirect: String = "",
    val paymentSourceTypeRedirect: String = "",
    val addPaymentSourceSucceededRedirect: String = "",
    val addedSubscriptionCode: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("packagePaymentRedirect", this.packagePaymentRedirect)
        result.putString("packagePaymentType", this.packagePaymentType)
        result.putString("packageValueRedirect", this.packageValueRedirect)
        result.putString("paymentSourceTypeRedirect", this.paymentSourceTypeRedirect)
        result.putString("addPaymentSourceSucceededRedirect", this.addPaymentSourceSucceededRedirect)
        result.putString("addedSubscriptionCode", this.addedSubscriptionCode)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("packagePaymentRedirect", this.packagePaymentRedirect)
        result.set("packagePaymentType", this.packagePaymentType)
        result.set("packageValueRedirect", this.packageValueRedirect)
        result.set("paymentSourceTypeRedirect", this.paymentSourceTypeRedirect)
        result.set("addPaymentSourceSucceededRedirect", this.addPaymentSourceSucceededRedirect)
        result.set("addedSubscriptionCode", this.addedSubscriptionCode)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WalletOverviewFragmentArgs {
            // The class loader is set before the first read so that unparcelling the bundle uses
            // this class's loader.
            bundle.classLoader = WalletOverviewFragmentArgs::class.java.classLoader
            val __packagePaymentRedirect : String?
            if (bundle.containsKey("packagePaymentRedirect")) {
                // Bundle.getString also returns null when the stored value is not a String, so a
                // wrongly typed value ends in the exception below too.
                __packagePaymentRedirect = bundle.getString("packagePaymentRedirect")
                if (__packagePaymentRedirect == null) {
                    // For example, a bundle holding packagePaymentRedirect mapped to null throws
                    // here, while a bundle that lacks the key yields "".
                    throw IllegalArgumentException("Argument \"packagePaymentRedirect\" is marked as non-null but was passed a null value.")
                }
            } else {
                __packagePaymentRedirect = ""
            }
            val __packagePaymentType : String?
            if (bundle.containsKey("packagePaymentType")) {
                __packagePaymentType = bundle.getString("packagePaymentType")
                if (__packagePaymentType == null) {
                    throw IllegalArgumentException("Argument \"packagePaymentType\" is marked as non-null but was passed a null value.")
                }
            } else {
                __packagePaymentType = ""
            }
            val __packageValueRedirect : String?
            if (bundle.containsKey("packageValueRedirect")) {
                __packageValueRedirect = bundle.getString("packageValueRedirect")
                if (__packageValueRedirect == null) {
                    throw IllegalArgumentException("Argument \"packageValueRedirect\" is marked as non-null but was passed a null value.")
                }
            } else {
                __packageValueRedirect = ""
            }
            val __paymentSourceTypeRedirect : String?
            if (bundle.containsKey("paymentSourceTypeRedirect")) {
                __paymentSourceTypeRedirect = bundle.getString("paymentSourceTypeRedirect")
                if (__paymentSourceTypeRedirect == null) {
                    throw IllegalArgumentException("Argument \"paymentSourceTypeRedirect\" is marked as non-null but was passed a null value.")
                }
            } else {
                __paymentSourceTypeRedirect = ""
            }
            val __addPaymentSourceSucceededRedirect : String?
            if (bundle.containsKey("addPaymentSourceSucceededRedirect")) {
                __addPaymentSourceSucceededRedirect = bundle.getString("addPaymentSourceSucceededRedirect")
                if (__addPaymentSourceSucceededRedirect == null) {
                    throw IllegalArgumentException("Argument \"addPaymentSourceSucceededRedirect\" is marked as non-null but was passed a null value.")
                }
            } else {
                __addPaymentSourceSucceededRedirect = ""
            }
            val __addedSubscriptionCode : String?
            if (bundle.containsKey("addedSubscriptionCode")) {
                // No null check here: this argument is nullable, so a present key with a null
                // value is passed through as null.
                __addedSubscriptionCode = bundle.getString("addedSubscriptionCode")
            } else {
                __addedSubscriptionCode = null
            }
            // The arguments are positional and must follow the constructor's parameter order,
            // since all six share the same type.
            return WalletOverviewFragmentArgs(__packagePaymentRedirect, __packagePaymentType, __packageValueRedirect, __paymentSourceTypeRedirect, __addPaymentSourceSucceededRedirect, __addedSubscriptionCode)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WalletOverviewFragmentArgs {
            val __packagePaymentRedirect : String?
            if (savedStateHandle.contains("packagePaymentRedirect")) {
                // The indexed get returns null both for a stored null and for a key with no entry.
                // The contains check above separates the two cases.
                __packagePaymentRedirect = savedStateHandle["packagePaymentRedirect"]
                if (__packagePaymentRedirect == null) {
                    throw IllegalArgumentException("Argument \"packagePaymentRedirect\" is marked as non-null but was passed a null value")
                }
            } else {
                __packagePaymentRedirect = ""
            }
            val __packagePaymentType : String?
            if (savedStateHandle.contains("packagePaymentType")) {
                __packagePaymentType = savedStateHandle["packagePaymentType"]
                if (__packagePaymentType == null) {
                    throw IllegalArgumentException("Argument \"packagePaymentType\" is marked as non-null but was passed a null value")
                }
            } else {
                __packagePaymentType = ""
            }
            val __packageValueRedirect : String?
            if (savedStateHandle.contains("packageValueRedirect")) {
                __packageValueRedirect = savedStateHandle["packageValueRedirect"]
                if (__packageValueRedirect == null) {
                    throw IllegalArgumentException("Argument \"packageValueRedirect\" is marked as non-null but was passed a null value")
                }
            } else {
                __packageValueRedirect = ""
            }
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
            val __addedSubscriptionCode : String?
            if (savedStateHandle.contains("addedSubscriptionCode")) {
                // Taken as stored, null included, to match the nullable constructor parameter.
                __addedSubscriptionCode = savedStateHandle["addedSubscriptionCode"]
            } else {
                __addedSubscriptionCode = null
            }
            // Same order as in fromBundle, so a handle and a bundle with equal entries give equal
            // objects.
            return WalletOverviewFragmentArgs(__packagePaymentRedirect, __packagePaymentType, __packageValueRedirect, __paymentSourceTypeRedirect, __addPaymentSourceSucceededRedirect, __addedSubscriptionCode)
        }
    }
}
