/*
 * Runs the country picker as a round trip through the fragment result API.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.phonenumber

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.NavController
import nl.nornedex.gourban.app.RegistrationNavGraphDirections
import nl.nornedex.gourban.app.domain.model.Country
import nl.nornedex.gourban.app.presentation.ui.countrylist.CountryListFragment.Companion.COUNTRY_REQUEST_KEY
import nl.nornedex.gourban.app.presentation.ui.countrylist.CountryListFragment.Companion.SELECTED_COUNTRY_KEY

// Opens the country list; the picked country comes back as a fragment result
fun showCountryPicker(fragment: Fragment, navController: NavController, onCountrySelected: (Country) -> Unit) {
    // Registered before navigating so the result is caught; a new call replaces any earlier
    // listener for the key, and a result without a country is ignored.
    fragment.setFragmentResultListener(COUNTRY_REQUEST_KEY) { _, bundle ->
        bundle.getParcelable<Country>(SELECTED_COUNTRY_KEY)?.let(onCountrySelected)
    }
    navController.navigate(RegistrationNavGraphDirections.actionGlobalCountryListFragment())
}
