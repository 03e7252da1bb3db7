/*
 * Wraps a fragment in a no-argument function that returns that same fragment on each call, so it
 * can serve as an owner producer.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage.damagepicture

import androidx.fragment.app.Fragment

public class DamagePictureFragmentOnCreateViewInvokeInlinedGetViewModelDefaultClosure1x1x1x2x1(
  private val `fragment`: Fragment,
) : () -> Fragment {
  override fun invoke(): Fragment = fragment
}
