/*
 * Makes every fragment built on it call SmartLookManager.checkSensitiveClasses with itself on each
 * resume.
 */
package nl.nornedex.gourban.app.presentation.ui

import androidx.fragment.app.Fragment
import nl.nornedex.gourban.app.domain.usecase.SmartLookManager

/**
 * Common base of the app's fragments.
 */
abstract class BaseFragment : Fragment() {

    override fun onResume() {
        super.onResume()
        SmartLookManager().checkSensitiveClasses(this)
    }
}
