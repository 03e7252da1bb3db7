/*
 * Wraps a fragment as a no-argument function returning it, serving as the view model owner
 * producer.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.join

import androidx.fragment.app.Fragment

class JoinBusinessAccountFragmentOnCreateViewInvokeInlinedGetViewModelDefaultClosure1x1x1x1(
    val fragment: Fragment,
) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
