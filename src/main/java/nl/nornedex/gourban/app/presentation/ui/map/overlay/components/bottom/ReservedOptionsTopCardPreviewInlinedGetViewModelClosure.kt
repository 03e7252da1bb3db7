/*
 * Wraps a Bundle as a no-argument function that returns that same Bundle on every call.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import android.os.Bundle

internal class ReservedOptionsTopCardPreviewInlinedGetViewModelClosure(
  val arguments: Bundle,
) : () -> Bundle {

  override fun invoke(): Bundle = arguments
}
