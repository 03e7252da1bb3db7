/*
 * Holds the navigation arguments for the payment source selection screen: a required
 * PaymentSourceFlow, an optional business account id and an optional origin string. The two
 * writers, toBundle and toSavedStateHandle, store the values under three fixed keys, and
 * fromBundle and fromSavedStateHandle read the same keys back, so the key names must match across
 * all four methods. The flow is stored as Parcelable or Serializable depending on which interface
 * PaymentSourceFlow implements at runtime. If it implements neither, the writers throw, and so do
 * the readers once the key is present.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.selection

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow

data class AddPaymentSourceSelectionFragmentArgs(
    val paymentSourceFlow: PaymentSourceFlow,
    val businessAccountId: Int = -1,
    val originFragment: String = ""
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a flow type implementing both interfaces is always
        // stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
            result.putParcelable("paymentSourceFlow", this.paymentSourceFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
            result.putSerializable("paymentSourceFlow", this.paymentSourceFlow as Serializable)
        } else throw UnsupportedOperationException("${PaymentSourceFlow::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        // The optional values are written even at their defaults, so a round trip always finds
        // these keys present.
        result.putInt("businessAccountId", this.businessAccountId)
        result.putString("originFragment", this.originFragment)
        return result
    }

    /**
     * Uses the same keys and the same Parcelable-then-Serializable choice as toBundle, so
     * fromSavedStateHandle can read back what this writes.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
            result.set("paymentSourceFlow", this.paymentSourceFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
            result.set("paymentSourceFlow", this.paymentSourceFlow as Serializable)
        } else throw UnsupportedOperationException("${PaymentSourceFlow::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        result.set("businessAccountId", this.businessAccountId)
        result.set("originFragment", this.originFragment)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddPaymentSourceSelectionFragmentArgs {
            // Sets the class loader so the stored flow object can be unmarshalled with the app's
            // own classes when it is read.
            bundle.classLoader = AddPaymentSourceSelectionFragmentArgs::class.java.classLoader
            val __paymentSourceFlow : PaymentSourceFlow?
            if (bundle.containsKey("paymentSourceFlow")) {
                if (Parcelable::class.java.isAssignableFrom(PaymentSourceFlow::class.java) ||
                        Serializable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
                    // The cast throws ClassCastException if some other type was stored under this
                    // key.
                    __paymentSourceFlow = bundle.get("paymentSourceFlow") as PaymentSourceFlow?
                    if (__paymentSourceFlow == null) {
                        throw IllegalArgumentException("""Argument "paymentSourceFlow" is marked as non-null but was passed a null value.""")
                    }
                } else {
                    throw UnsupportedOperationException(PaymentSourceFlow::class.java.name +" must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"paymentSourceFlow\" is missing and does not have an android:defaultValue")
            }
            val __businessAccountId : Int
            if (bundle.containsKey("businessAccountId")) {
                // getInt would give 0 for a missing key, so the containsKey check is what yields
                // -1 instead; a bundle without the key gives -1, and one holding 7 gives 7.
                __businessAccountId = bundle.getInt("businessAccountId")
            } else {
                __businessAccountId = -1
            }
            val __originFragment : String?
            if (bundle.containsKey("originFragment")) {
                // A key that is present but holds null is rejected rather than defaulted; only an
                // absent key yields "".
                __originFragment = bundle.getString("originFragment")
                if (__originFragment == null) {
                    throw IllegalArgumentException("""Argument "originFragment" is marked as non-null but was passed a null value.""")
                }
            } else {
                __originFragment = ""
            }
            return AddPaymentSourceSelectionFragmentArgs(__paymentSourceFlow, __businessAccountId, __originFragment)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AddPaymentSourceSelectionFragmentArgs {
            val __paymentSourceFlow : PaymentSourceFlow?
            if (savedStateHandle.contains("paymentSourceFlow")) {
                if (Parcelable::class.java.isAssignableFrom(PaymentSourceFlow::class.java) ||
                        Serializable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
                    __paymentSourceFlow = savedStateHandle.get<PaymentSourceFlow?>("paymentSourceFlow")
                    if (__paymentSourceFlow == null) {
                        throw IllegalArgumentException("""Argument "paymentSourceFlow" is marked as non-null but was passed a null value""")
                    }
                } else {
                    throw UnsupportedOperationException(PaymentSourceFlow::class.java.name +" must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"paymentSourceFlow\" is missing and does not have an android:defaultValue")
            }
            val __businessAccountId : Int?
            if (savedStateHandle.contains("businessAccountId")) {
                // Unlike a Bundle int, the handle can hold a null Integer, so it is checked here.
                // A handle with businessAccountId set to null throws, while one without the key
                // gives -1.
                __businessAccountId = savedStateHandle["businessAccountId"]
                if (__businessAccountId == null) {
                    throw IllegalArgumentException("""Argument "businessAccountId" of type integer does not support null values""")
                }
            } else {
                __businessAccountId = -1
            }
            val __originFragment : String?
            if (savedStateHandle.contains("originFragment")) {
                // As in fromBundle, an explicit null throws and only a missing key falls back to
                // "".
                __originFragment = savedStateHandle["originFragment"]
                if (__originFragment == null) {
                    throw IllegalArgumentException("""Argument "originFragment" is marked as non-null but was passed a null value""")
                }
            } else {
                __originFragment = ""
            }
            return AddPaymentSourceSelectionFragmentArgs(__paymentSourceFlow, __businessAccountId,
                    __originFragment)
        }
    }
}
