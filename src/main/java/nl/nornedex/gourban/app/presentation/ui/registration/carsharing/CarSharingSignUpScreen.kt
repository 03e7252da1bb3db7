/*
 * Wraps the sign-up content in a screen with a navigation bar. All three exits, the bar icon, the
 * content's continue callback and the system back press, go through one navigateBack decision.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.carsharing

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.utils.context.getActivity

@Composable
fun CarSharingSignUpScreen(navController: NavController, isVehicleCategoryRequirementOverviewFlow: Boolean) {
    val context = LocalContext.current

    // The icon shows the outcome: a back arrow when returning to the overview, and a close icon
    // when the whole activity will finish.
    NavigationBarScreen(
        title = R.string.car_sharing_sign_up_title,
        iconRes = if (isVehicleCategoryRequirementOverviewFlow) R.drawable.ic_arrow_back else R.drawable.ic_close,
        onClick = {
            navigateBack(context, navController, isVehicleCategoryRequirementOverviewFlow)
        }
    ) {
        CarSharingSignUpContent(
            onContinue = { navigateBack(context, navController, isVehicleCategoryRequirementOverviewFlow) },
        )

        BackHandler { navigateBack(context, navController, isVehicleCategoryRequirementOverviewFlow) }
    }
}

private fun navigateBack(
    context: Context,
    navController: NavController,
    isVehicleCategoryRequirementOverviewFlow: Boolean
) {
    // In the overview flow, the back stack is popped down to the overview fragment, which stays on
    // the stack because inclusive is false. Otherwise the hosting activity is finished, and
    // nothing happens if getActivity finds no activity.
    if (isVehicleCategoryRequirementOverviewFlow) {
        navController.popBackStack(R.id.vehicleCategoryRequirementOverviewFragment, false)
    } else {
        context.getActivity()?.finish()
    }
}
