/*
 * Supplies the argument-free navigation action from the scanner to manual code entry; only the
 * companion function is usable.
 */
package nl.nornedex.gourban.app.presentation.ui.qr.scanner

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.R

class ScanQRFragmentDirections private constructor() {
  companion object {
    fun actionScanQRFragmentToManualQRFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_scanQRFragment_to_manualQRFragment)
  }
}
