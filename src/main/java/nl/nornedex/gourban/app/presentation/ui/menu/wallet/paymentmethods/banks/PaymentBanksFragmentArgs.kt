/*
 * Holds the arguments for the bank-selection screen and converts them to and from a Bundle and a
 * SavedStateHandle under the same three keys, so what toBundle writes, fromBundle reads back.
 * rentalPackage is required and may not be null. If their keys are absent, branchId falls back to
 * 0 and paymentMethod to a string of two double-quote characters. The package type is checked at
 * run time, and a type that is neither Parcelable nor Serializable is rejected with
 * UnsupportedOperationException.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods.banks

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage

/**
 * These defaults match the fallbacks in both from- methods, so args built without branchId or
 * paymentMethod equal those read from a bundle that lacks those keys.
 */
data class PaymentBanksFragmentArgs(
  val rentalPackage: RentalPackage,
  val branchId: Int = 0,
  val paymentMethod: String = "\"\""
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("branchId", this.branchId)
    // Parcelable is tested first, so a type implementing both interfaces is stored as Parcelable.
    // The check looks at the declared class, so every instance gets the same answer.
    if (Parcelable::class.java.isAssignableFrom(RentalPackage::class.java)) {
      result.putParcelable("rentalPackage", this.rentalPackage as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RentalPackage::class.java)) {
      result.putSerializable("rentalPackage", this.rentalPackage as Serializable)
    } else {
      throw UnsupportedOperationException(RentalPackage::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putString("paymentMethod", this.paymentMethod)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("branchId", this.branchId)
    if (Parcelable::class.java.isAssignableFrom(RentalPackage::class.java)) {
      result.set("rentalPackage", this.rentalPackage as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RentalPackage::class.java)) {
      result.set("rentalPackage", this.rentalPackage as Serializable)
    } else {
      throw UnsupportedOperationException(RentalPackage::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("paymentMethod", this.paymentMethod)
    return result
  }

  public companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    public fun fromBundle(bundle: Bundle): PaymentBanksFragmentArgs {
      // The class loader is set before any read, so that bundle.get can rebuild the parceled
      // RentalPackage from this app's classes.
      bundle.setClassLoader(PaymentBanksFragmentArgs::class.java.classLoader)
      val __rentalPackage : RentalPackage?
      val __branchId : Int
      // Example: a bundle holding only rentalPackage gives branchId 0 and the two-quote
      // paymentMethod default, while a bundle without rentalPackage throws instead.
      if (bundle.containsKey("branchId")) {
        __branchId = bundle.getInt("branchId")
      } else {
        __branchId = 0
      }
      // Unlike the other two keys, this one has no default: a missing key and a stored null both
      // end in IllegalArgumentException.
      if (bundle.containsKey("rentalPackage")) {
        if (Parcelable::class.java.isAssignableFrom(RentalPackage::class.java) ||
            Serializable::class.java.isAssignableFrom(RentalPackage::class.java)) {
          __rentalPackage = bundle.get("rentalPackage") as RentalPackage?
        } else {
          throw UnsupportedOperationException(RentalPackage::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__rentalPackage == null) {
          throw IllegalArgumentException("Argument \"rentalPackage\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"rentalPackage\" is missing and does not have an android:defaultValue")
      }
      val __paymentMethod : String?
      if (bundle.containsKey("paymentMethod")) {
        // Only an absent key gets the default. A key that is present with a null value is rejected
        // rather than replaced.
        __paymentMethod = bundle.getString("paymentMethod")
        if (__paymentMethod == null) {
          throw IllegalArgumentException("Argument \"paymentMethod\" is marked as non-null but was passed a null value.")
        }
      } else {
        __paymentMethod = "\"\""
      }
      return PaymentBanksFragmentArgs(__rentalPackage, __branchId, __paymentMethod)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PaymentBanksFragmentArgs {
      val __rentalPackage : RentalPackage?
      val __branchId : Int?
      if (savedStateHandle.contains("branchId")) {
        // Unlike fromBundle, which reads a primitive int, the handle can hold a stored null for
        // branchId, and that null is rejected instead of becoming 0.
        __branchId = savedStateHandle["branchId"]
        if (__branchId == null) {
          throw IllegalArgumentException("Argument \"branchId\" of type integer does not support null values")
        }
      } else {
        __branchId = 0
      }
      if (savedStateHandle.contains("rentalPackage")) {
        if (Parcelable::class.java.isAssignableFrom(RentalPackage::class.java) ||
            Serializable::class.java.isAssignableFrom(RentalPackage::class.java)) {
          __rentalPackage = savedStateHandle["rentalPackage"]
        } else {
          throw UnsupportedOperationException(RentalPackage::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__rentalPackage == null) {
          throw IllegalArgumentException("Argument \"rentalPackage\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"rentalPackage\" is missing and does not have an android:defaultValue")
      }
      val __paymentMethod : String?
      if (savedStateHandle.contains("paymentMethod")) {
        __paymentMethod = savedStateHandle["paymentMethod"]
        if (__paymentMethod == null) {
          throw IllegalArgumentException("Argument \"paymentMethod\" is marked as non-null but was passed a null value")
        }
      } else {
        __paymentMethod = "\"\""
      }
      return PaymentBanksFragmentArgs(__rentalPackage, __branchId, __paymentMethod)
    }
  }
}
