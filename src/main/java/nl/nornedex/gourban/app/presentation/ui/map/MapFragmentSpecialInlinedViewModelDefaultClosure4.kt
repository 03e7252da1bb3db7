/*
 * A fixed `() -> Fragment` producer that always returns the fragment it was given.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import androidx.fragment.app.Fragment

class MapFragmentSpecialInlinedViewModelDefaultClosure4(private val fragment: Fragment) : () -> Fragment {

    override fun invoke() = fragment
}
