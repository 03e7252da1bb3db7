/*
 * Carries the three navigation arguments of the manage-payment-sources screen and converts them to
 * and from a Bundle or a SavedStateHandle. Each writer and its matching reader use the same string
 * keys, so what toBundle or toSavedStateHandle stores is what fromBundle or fromSavedStateHandle
 * looks up. paymentSourceFlow is required on every path. businessAccountId and originFragment fall
 * back to -1 and an empty string when their keys are absent, matching the constructor defaults.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.manage

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow

/**
 * The defaults -1 and "" are the same values both readers substitute for absent keys, so leaving
 * out an argument gives the same result on either path.
 */
@StabilityInferred(parameters = 0)
data class ManagePaymentSourcesFragmentArgs(
  val paymentSourceFlow: PaymentSourceFlow,
  val businessAccountId: Int = -1,
  val originFragment: String = "",
) : NavArgs {
  /**
   * Stores paymentSourceFlow as a Parcelable when its class implements Parcelable, otherwise as a
   * Serializable. Because the Parcelable check runs first, a class implementing both is parcelled.
   * A class implementing neither throws UnsupportedOperationException before anything is written.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
      result.putParcelable("paymentSourceFlow", this.paymentSourceFlow as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
      result.putSerializable("paymentSourceFlow", this.paymentSourceFlow as Serializable)
    } else {
      throw UnsupportedOperationException(PaymentSourceFlow::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // The optional values are written even when they hold their defaults, so a reader of this
    // bundle never has to fall back for them.
    result.putInt("businessAccountId", this.businessAccountId)
    result.putString("originFragment", this.originFragment)
    return result
  }

  /**
   * Mirrors toBundle with the same keys and the same Parcelable-before-Serializable choice, but
   * stores the values in a new SavedStateHandle.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
      result.set("paymentSourceFlow", this.paymentSourceFlow as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
      result.set("paymentSourceFlow", this.paymentSourceFlow as Serializable)
    } else {
      throw UnsupportedOperationException(PaymentSourceFlow::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("businessAccountId", this.businessAccountId)
    result.set("originFragment", this.originFragment)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ManagePaymentSourcesFragmentArgs {
      // Sets the class loader before any read so the bundle can unmarshal paymentSourceFlow when
      // it was stored as a Parcelable of this app's classes.
      bundle.setClassLoader(ManagePaymentSourcesFragmentArgs::class.java.classLoader)
      val __paymentSourceFlow : PaymentSourceFlow?
      if (bundle.containsKey("paymentSourceFlow")) {
        if (Parcelable::class.java.isAssignableFrom(PaymentSourceFlow::class.java) ||
            Serializable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
          // A non-null value of another type under this key makes this cast throw
          // ClassCastException.
          __paymentSourceFlow = bundle.get("paymentSourceFlow") as PaymentSourceFlow?
        } else {
          throw UnsupportedOperationException(PaymentSourceFlow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // paymentSourceFlow is checked first. A bundle that lacks it, or holds null under its key,
        // fails before the other keys are read.
        if (__paymentSourceFlow == null) {
          throw IllegalArgumentException("Argument \"paymentSourceFlow\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"paymentSourceFlow\" is missing and does not have an android:defaultValue")
      }
      val __businessAccountId : Int
      // getInt returns a primitive, so unlike fromSavedStateHandle there is no null check here;
      // only an absent key gives -1.
      if (bundle.containsKey("businessAccountId")) {
        __businessAccountId = bundle.getInt("businessAccountId")
      } else {
        __businessAccountId = -1
      }
      val __originFragment : String?
      if (bundle.containsKey("originFragment")) {
        __originFragment = bundle.getString("originFragment")
        if (__originFragment == null) {
          throw IllegalArgumentException("Argument \"originFragment\" is marked as non-null but was passed a null value.")
        }
      } else {
        __originFragment = ""
      }
      // Example: a bundle holding only paymentSourceFlow gives (that flow, -1, "").
      return ManagePaymentSourcesFragmentArgs(__paymentSourceFlow, __businessAccountId,
          __originFragment)
    }

    @JvmStatic
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ManagePaymentSourcesFragmentArgs {
      val __paymentSourceFlow : PaymentSourceFlow?
      if (savedStateHandle.contains("paymentSourceFlow")) {
        if (Parcelable::class.java.isAssignableFrom(PaymentSourceFlow::class.java) ||
            Serializable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
          __paymentSourceFlow = savedStateHandle.get<PaymentSourceFlow?>("paymentSourceFlow")
        } else {
          throw UnsupportedOperationException(PaymentSourceFlow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__paymentSourceFlow == null) {
          throw IllegalArgumentException("Argument \"paymentSourceFlow\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"paymentSourceFlow\" is missing and does not have an android:defaultValue")
      }
      val __businessAccountId : Int?
      if (savedStateHandle.contains("businessAccountId")) {
        // A key that is present with a null value is rejected, whereas an absent key gives -1.
        __businessAccountId = savedStateHandle["businessAccountId"]
        if (__businessAccountId == null) {
          throw IllegalArgumentException("Argument \"businessAccountId\" of type integer does not support null values")
        }
      } else {
        __businessAccountId = -1
      }
      val __originFragment : String?
      if (savedStateHandle.contains("originFragment")) {
        __originFragment = savedStateHandle["originFragment"]
        // Present-but-null is rejected, as in fromBundle; only a missing key yields "".
        if (__originFragment == null) {
          throw IllegalArgumentException("Argument \"originFragment\" is marked as non-null but was passed a null value")
        }
      } else {
        __originFragment = ""
      }
      return ManagePaymentSourcesFragmentArgs(__paymentSourceFlow, __businessAccountId,
          __originFragment)
    }
  }
}
