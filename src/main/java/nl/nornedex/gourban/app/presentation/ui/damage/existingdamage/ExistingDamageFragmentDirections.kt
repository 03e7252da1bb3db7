/*
 * Offers one navigation action, from the existing-damage screen to the damage-report screen, as
 * NavDirections with no arguments.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.existingdamage

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.R

class ExistingDamageFragmentDirections private constructor() {
  companion object {
    fun actionExistingDamageFragmentToReportDamageFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_existingDamageFragment_to_reportDamageFragment)
  }
}
