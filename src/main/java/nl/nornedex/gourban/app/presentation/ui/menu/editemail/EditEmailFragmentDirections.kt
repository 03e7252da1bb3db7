/*
 * Exposes the account graph's global web view action under this fragment's directions, forwarding
 * the url unchanged.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.editemail

import androidx.navigation.NavDirections

import nl.nornedex.gourban.app.AccountNavGraphDirections

class EditEmailFragmentDirections private constructor() {
  companion object {
    fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
