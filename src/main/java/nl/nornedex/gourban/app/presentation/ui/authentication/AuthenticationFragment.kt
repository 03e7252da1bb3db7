/*
 * Renders AuthenticationScreen in Compose, driven by a Koin-built view model that receives the
 * flow from the host activity's intent and a fused location client. Country picks from another
 * screen come back as a fragment result and are pushed into the view model, and the view model's
 * timer is cancelled when the view is torn down.
 */
package nl.nornedex.gourban.app.presentation.ui.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.domain.model.Country
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AuthenticationFragment : BaseFragment() {

    /**
     * Lazy, so the activity is only required once the view model is first created.
     */
    private val fusedLocationClient by lazy { LocationServices.getFusedLocationProviderClient(requireActivity()) }
    private val authenticationFlow by lazy {
        // The cast throws if the activity was started without this extra, so callers must always
        // supply it.
        requireActivity().intent.getSerializableExtra(AuthenticationActivity.AUTHENTICATION_FLOW_INTENT_ID) as AuthenticationFlow
    }
    /**
     * Both parameters are read on first access of viewModel, which happens when the composition is
     * built.
     */
    private val viewModel: AuthenticationViewModel by viewModel(
        parameters = { parametersOf(authenticationFlow, fusedLocationClient) }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        // Ties disposal to the view lifecycle rather than the fragment's, so a fragment kept on
        // the back stack drops its composition.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
        )
        setContent {
            NorneDexTheme(false) {
                AuthenticationScreen(viewModel, findNavController())
            }
        }
    }

    override fun onDestroyView() {
        // Cancelled before super so the timer stops while the view model still backs the screen.
        viewModel.cancelTimer()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFragmentResultListener(COUNTRY_REQUEST_KEY) { _, bundle ->
            val result = bundle.getParcelable<Country>(SELECTED_COUNTRY_KEY)
            // The non-null assertion throws if the result bundle lacks a Country under
            // SELECTED_COUNTRY_KEY.
            viewModel.selectedCountry.value = result!!
        }
    }

    companion object {
        const val COUNTRY_REQUEST_KEY = "country_request_key"
        const val SELECTED_COUNTRY_KEY = "selected_country_key"
    }
}
