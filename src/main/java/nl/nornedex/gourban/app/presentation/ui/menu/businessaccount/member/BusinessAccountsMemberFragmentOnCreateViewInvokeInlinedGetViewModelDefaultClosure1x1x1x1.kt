/*
 * Returns the same Fragment on each call, as a function object for code that expects a fragment
 * producer.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.member

import androidx.fragment.app.Fragment

class BusinessAccountsMemberFragmentOnCreateViewInvokeInlinedGetViewModelDefaultClosure1x1x1x1(private val fragment: Fragment) :
    () -> Fragment {
    override fun invoke(): Fragment = fragment
}
