package nl.nornedex.gourban.app.presentation.ui.menu.support.contact

import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections

/**
 * Gives this screen its own entry point to the shared account graph's web view action.
 */
class ContactFragmentDirections {
	companion object {

		/**
		 * Action global web view fragment from ContactFragment
		 *
		 * @param url url to be loaded in the web view
		 * @return [NavDirections] containing the action global web view fragment.
		 * @see [nl.nornedex.gourban.app.AccountNavGraphDirections.actionGlobalWebViewFragment]
		 */
		public fun actionGlobalWebViewFragment(
			url: String,
		): NavDirections {
			// Delegates straight to the graph-level action, so url is passed through unchanged.
			return AccountNavGraphDirections.actionGlobalWebViewFragment(
				url,
			)
		}
	}
}
