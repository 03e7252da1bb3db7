/*
 * Builds the navigation action from the picture screen to the end-ride summary and packs its
 * arguments into a Bundle. The constructor is private, so callers go through the companion
 * factory.
 */
package nl.nornedex.gourban.app.presentation.ui.endride.picture

import android.os.Bundle
import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.R

class EndRidePictureFragmentDirections private constructor() {
  private data class ActionEndRidePictureFragmentToEndRideSummaryFragment(
    public val isEndRideFlow: Boolean,
    public val rentalId: Int = 0
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_endRidePictureFragment_to_endRideSummaryFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // These keys must match the argument names the summary destination reads. rentalId is 0
        // when the caller omits it.
        result.putInt("rentalId", this.rentalId)
        result.putBoolean("isEndRideFlow", this.isEndRideFlow)
        return result
      }
  }

  public companion object {
    public fun actionEndRidePictureFragmentToEndRideSummaryFragment(isEndRideFlow: Boolean,
        rentalId: Int = 0): NavDirections =
        ActionEndRidePictureFragmentToEndRideSummaryFragment(isEndRideFlow, rentalId)
  }
}
