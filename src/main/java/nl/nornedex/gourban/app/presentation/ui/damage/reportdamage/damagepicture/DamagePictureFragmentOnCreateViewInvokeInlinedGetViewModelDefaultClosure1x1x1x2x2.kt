/*
 * Builds the ViewModelProvider.Factory for DamagePictureViewModel through Koin. On invoke it gets
 * the store owner from ownerProducer and reads the fragment's Koin scope. It then hands both, with
 * the qualifier and the optional parameters producer, to getViewModelFactory. The file-level
 * opt-in to KoinInternalApi covers the Koin calls made here.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage.damagepicture

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class DamagePictureFragmentOnCreateViewInvokeInlinedGetViewModelDefaultClosure1x1x1x2x2(
  private val `ownerProducer`: () -> ViewModelStoreOwner,
  private val `qualifier`: Qualifier?,
  private val `parameters`: (() -> ParametersHolder)?,
  private val `fragment`: Fragment,
) : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory {
    // The owner is produced only when the factory is requested, not when this object is built.
    val `owner`= ownerProducer()
    val `koinScope`= fragment.getKoinScope()
    return getViewModelFactory(
        owner,
        DamagePictureViewModel::class,
        qualifier,
        parameters,
        null,
        koinScope,
      )
    }
  }
