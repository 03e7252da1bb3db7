/*
 * Hosts the sign-up screen in a fragment by returning a ComposeView. The view's content reads the
 * navigation argument and passes it, together with the fragment's NavController, to
 * CarSharingSignUpScreen.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.carsharing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment

class CarSharingSignUpFragment : BaseFragment() {

    private val args: CarSharingSignUpFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is tied to the view lifecycle, not the fragment's. It is disposed
            // when the view is destroyed, for example when the fragment goes onto the back stack,
            // even though the fragment instance stays alive.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                // False is passed to NorneDexTheme for every launch of this screen, whatever the
                // system setting.
                NorneDexTheme(false) {
                    CarSharingSignUpScreen(
                        navController = findNavController(),
                        isVehicleCategoryRequirementOverviewFlow = args.isVehicleCategoryRequirementOverviewFlow,
                    )
                }
            }
        }
    }
}
