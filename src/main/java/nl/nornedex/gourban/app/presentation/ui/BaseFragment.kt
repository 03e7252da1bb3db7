package nl.nornedex.gourban.app.presentation.ui

import androidx.fragment.app.Fragment

/**
 * Common base of the app's fragments.
 */
abstract class BaseFragment : Fragment()
