/*
 * Supplies a ViewModelStore by calling ownerProducer each time it is invoked and returning that
 * owner's viewModelStore.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage.damagepicture

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

public class DamagePictureFragmentOnCreateViewInvokeInlinedGetViewModelDefaultClosure1x1x1x2x3(
  private val `ownerProducer`: () -> ViewModelStoreOwner,
) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore {
    val `owner`= ownerProducer()
    return owner.viewModelStore
    }
  }
