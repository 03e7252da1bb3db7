/*
 * Carries the summary screen's two navigation arguments and converts them to and from a Bundle or
 * a SavedStateHandle under the keys "rentalId" and "isEndRideFlow". Both readers require
 * isEndRideFlow, while rentalId falls back to 0 when its key is absent.
 */
package nl.nornedex.gourban.app.presentation.ui.endride.summary

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EndRideSummaryFragmentArgs(
  val isEndRideFlow: Boolean,
    val rentalId: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("rentalId", this.rentalId)
    result.putBoolean("isEndRideFlow", this.isEndRideFlow)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("rentalId", this.rentalId)
    result.set("isEndRideFlow", this.isEndRideFlow)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EndRideSummaryFragmentArgs {
      // The class loader is attached to the bundle before any value is read from it.
      bundle.classLoader = EndRideSummaryFragmentArgs::class.java.classLoader
      val __rentalId : Int
      if (bundle.containsKey("rentalId")) {
        __rentalId = bundle.getInt("rentalId")
      } else {
        // A missing rentalId becomes 0, the same as the constructor default.
        __rentalId = 0
      }
      val __isEndRideFlow : Boolean
      if (bundle.containsKey("isEndRideFlow")) {
        __isEndRideFlow = bundle.getBoolean("isEndRideFlow")
      } else {
        // isEndRideFlow has no default, so a bundle without it fails here instead of producing
        // arguments.
        throw IllegalArgumentException("Required argument \"isEndRideFlow\" is missing and does not have an android:defaultValue")
      }
      return EndRideSummaryFragmentArgs(__isEndRideFlow, __rentalId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EndRideSummaryFragmentArgs {
      val __rentalId : Int?
      if (savedStateHandle.contains("rentalId")) {
        __rentalId = savedStateHandle["rentalId"]
        // A key that is present but holds null is rejected, unlike an absent key, which yields 0.
        if (__rentalId == null) {
          throw IllegalArgumentException("Argument \"rentalId\" of type integer does not support null values")
        }
      } else {
        __rentalId = 0
      }
      val __isEndRideFlow : Boolean?
      if (savedStateHandle.contains("isEndRideFlow")) {
        __isEndRideFlow = savedStateHandle["isEndRideFlow"]
        if (__isEndRideFlow == null) {
          throw IllegalArgumentException("Argument \"isEndRideFlow\" of type boolean does not support null values")
        }
      } else {
        // As in fromBundle, a missing isEndRideFlow always throws.
        throw IllegalArgumentException("Required argument \"isEndRideFlow\" is missing and does not have an android:defaultValue")
      }
      // The constructor takes isEndRideFlow first, so the order here is reversed from the order of
      // reading.
      return EndRideSummaryFragmentArgs(__isEndRideFlow, __rentalId)
    }
  }
}
