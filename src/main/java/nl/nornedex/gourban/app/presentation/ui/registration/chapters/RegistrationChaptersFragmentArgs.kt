/*
 * Holds the five string navigation arguments for the registration chapters screen and converts
 * them to and from a Bundle or a SavedStateHandle. Both writers store each property under a key
 * spelled exactly like the property name, and both readers look up those same keys. On reading, a
 * missing key falls back to the empty-string default, while a key that is present but holds null
 * raises IllegalArgumentException. Because the key sets match, an instance written by toBundle and
 * read back with fromBundle is equal to the original; the same holds for toSavedStateHandle with
 * fromSavedStateHandle.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Every property defaults to "", so a caller may supply any subset. Equality is by value across
 * all five fields, which is what makes round trips comparable.
 */
data class RegistrationChaptersFragmentArgs(
    val packagePaymentRedirect: String = "",
    val packagePaymentType: String = "",
    val packageValueRedirect: String = "",
    val paymentSourceTypeRedirect: String = "",
    val addPaymentSourceSucceededRedirect: String = ""
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    // All five keys are written even when their values are empty. Reading this bundle back
    // therefore never takes the fallback branch.
    val __result = Bundle()
    __result.putString("packagePaymentRedirect", this.packagePaymentRedirect)
    __result.putString("packagePaymentType", this.packagePaymentType)
    __result.putString("packageValueRedirect", this.packageValueRedirect)
    __result.putString("paymentSourceTypeRedirect", this.paymentSourceTypeRedirect)
    __result.putString("addPaymentSourceSucceededRedirect", this.addPaymentSourceSucceededRedirect)
    return __result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    // Uses the same keys as toBundle, so arguments placed in a SavedStateHandle can be read by
    // fromSavedStateHandle as well as from a bundle.
    val __result = SavedStateHandle()
    __result["packagePaymentRedirect"] = this.packagePaymentRedirect
    __result["packagePaymentType"] = this.packagePaymentType
    __result["packageValueRedirect"] = this.packageValueRedirect
    __result["paymentSourceTypeRedirect"] = this.paymentSourceTypeRedirect
    __result["addPaymentSourceSucceededRedirect"] = this.addPaymentSourceSucceededRedirect
    return __result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RegistrationChaptersFragmentArgs {
      // Points the bundle at this class's loader before any value is read from it.
      bundle.setClassLoader(RegistrationChaptersFragmentArgs::class.java.classLoader)
      val __packagePaymentRedirect : String?
      if (bundle.containsKey("packagePaymentRedirect")) {
        __packagePaymentRedirect = bundle.getString("packagePaymentRedirect")
        if (__packagePaymentRedirect == null) {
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
      // The arguments are positional, so their order must follow the constructor's property order.
      // Swapping two of them would silently exchange values, because every parameter is a String.
      return RegistrationChaptersFragmentArgs(__packagePaymentRedirect, __packagePaymentType, __packageValueRedirect, __paymentSourceTypeRedirect, __addPaymentSourceSucceededRedirect)
    }

    @JvmStatic
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RegistrationChaptersFragmentArgs {
      val __packagePaymentRedirect : String?
      if (savedStateHandle.contains("packagePaymentRedirect")) {
        // The value's type comes from the declared String? target, and a null result is checked on
        // the next line.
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
      // Same positional order as in fromBundle, so the same input gives an equal instance
      // whichever source it is read from.
      return RegistrationChaptersFragmentArgs(__packagePaymentRedirect, __packagePaymentType, __packageValueRedirect, __paymentSourceTypeRedirect, __addPaymentSourceSucceededRedirect)
    }
  }
}
