/*
 * Shows the subscriptions history as a Compose screen inside a fragment, with a headline at the
 * top and a paged voucher list below. The view model comes from Koin and gets the activity's fused
 * location client as its parameter. Inside the scaffold, a remembered state holds the flow of
 * paged vouchers and is filled by collecting the view model's flow. Once that state is set, it is
 * turned into lazy paging items that render the section.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems

import com.google.android.gms.location.LocationServices

import kotlinx.coroutines.flow.Flow

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.presentation.components.text.Headline2
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SubscriptionsHistoryFragment : BaseFragment() {
  private val viewModel: SubscriptionsHistoryViewModel by
  viewModel { parametersOf(LocationServices.getFusedLocationProviderClient(requireActivity())) }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return ComposeView(requireContext()).apply {
      // Ties disposal to the fragment's view lifecycle rather than to the fragment, so the
      // composition does not outlive its view.
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
      setContent {
        NorneDexTheme(false) {
          Scaffold(
              topBar = {
                Headline2(
                    text = stringResource(R.string.subscriptions_history_label),
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                )
              },
          ) {
            // The state starts as null, so nothing renders until the view model emits its first
            // paging flow.
            var subscriptions by remember { mutableStateOf<Flow<PagingData<Voucher>>?>(null) }

            // Keyed on subscriptions, this effect restarts whenever a new flow is assigned. A
            // restart cancels the running collection and calls getLazySubscriptions again.
            LaunchedEffect(subscriptions) {
              viewModel.getLazySubscriptions().collect { subscriptions = it }
            }

            // While no flow is set, the chain stops and no section composes. Once a flow is set,
            // the scaffold's inner padding is passed on to the section.
            subscriptions
                ?.collectAsLazyPagingItems()
                ?.SubscriptionsSection(paddingValues = it, onItemSelected = { finalAddress -> })
          }
        }
      }
    }
  }
}
