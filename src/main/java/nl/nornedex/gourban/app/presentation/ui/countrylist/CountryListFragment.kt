/*
 * Shows a full-screen, scrollable list of countries and returns the user's choice to the previous
 * screen. The fragment hosts CountryList in a ComposeView and gives it two exits. Closing only
 * pops the back stack; picking a country first sets a fragment result and then pops. The companion
 * keys are the contract with the listener, which has to be registered on the same FragmentManager
 * that setFragmentResult uses.
 */
package nl.nornedex.gourban.app.presentation.ui.countrylist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.Country
import nl.nornedex.gourban.app.presentation.components.navigation.navigationbar.CloseButtonTextNavigationBar
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.theme.dividerColor
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.CountryUtil

/**
 * Lists the countries with their calling codes; the one tapped goes back as the fragment result
 * `country_request_key`, the Country under `selected_country_key`.
 */
class CountryListFragment : Fragment() {

    /**
     * A ComposeView is returned instead of an inflated layout, so the whole screen is drawn in
     * Compose.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // darkTheme is forced off, so the list stays light whatever the system setting.
                NorneDexTheme(darkTheme = false) {
                    // The list order is the order CountryUtil.countries() returns. bundleOf throws
                    // IllegalArgumentException for a type a Bundle cannot hold, so this depends on
                    // Country being storable in a Bundle.
                    CountryList(CountryUtil.countries(), onClose = { findNavController().popBackStack() }) { country ->
                        setFragmentResult(COUNTRY_REQUEST_KEY, bundleOf(SELECTED_COUNTRY_KEY to country))
                        // The result is set before popping, so it is waiting when the previous
                        // screen comes back.
                        findNavController().popBackStack()
                    }
                }
            }
        }

    companion object {
        /**
         * Listeners must use these exact strings; the result bundle holds one entry, the Country
         * under SELECTED_COUNTRY_KEY.
         */
        const val COUNTRY_REQUEST_KEY = "country_request_key"
        const val SELECTED_COUNTRY_KEY = "selected_country_key"
    }
}

@Composable
private fun CountryList(countries: List<Country>, onClose: () -> Unit, onSelect: (Country) -> Unit) {
    Column(Modifier.fillMaxSize()) {
        CloseButtonTextNavigationBar(textRes = R.string.country_list_title, onCloseButtonClicked = onClose)
        LazyColumn(Modifier.fillMaxSize()) {
            // Each whole row is tappable because clickable comes before the padding.
            items(countries) { country ->
                Row(
                    Modifier.fillMaxWidth().clickable { onSelect(country) }.padding(horizontal = 24.dp, vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The flag is drawn at a fixed 20 by 16 dp, whatever the drawable's own size.
                    Image(painterResource(country.icon), null, Modifier.width(20.dp).height(16.dp))
                    Spacer(Modifier.width(16.dp))
                    // A null name shows as empty text, and weight(1f) pushes the calling code to
                    // the right edge.
                    Text(country.name.orEmpty(), Modifier.weight(1f), style = typography.body1)
                    // The code is shown with a leading plus, so 31 becomes +31.
                    Text("+" + country.countryCode, style = typography.body1.copy(color = neutral70))
                }
                // A divider follows every row, the last one included.
                Divider(color = dividerColor)
            }
        }
    }
}
