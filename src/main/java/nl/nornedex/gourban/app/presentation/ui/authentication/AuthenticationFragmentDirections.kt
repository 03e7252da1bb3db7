/*
 * Builds the navigation directions used to leave the authentication screen. A data class holds
 * five string arguments and packs them into a Bundle when the navigation component asks for its
 * arguments. The companion object is the entry point: its factory builds that data class with
 * every argument defaulting to an empty string. Its two global actions simply forward to
 * RegistrationNavGraphDirections.
 */
package nl.nornedex.gourban.app.presentation.ui.authentication

import android.os.Bundle
import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.RegistrationNavGraphDirections

class AuthenticationFragmentDirections {
  data class ActionAuthenticationFragmentToRegistrationChaptersFragment(
    public val packagePaymentRedirect: String = "",
    public val packagePaymentType: String = "",
    public val packageValueRedirect: String = "",
    public val paymentSourceTypeRedirect: String = "",
    public val addPaymentSourceSucceededRedirect: String = "",
  ) : NavDirections {
    /**
     * The navigation component uses this resource id to find the action and its destination in the
     * graph.
     */
    public override val actionId: Int =
        R.id.action_authenticationFragment_to_registrationChaptersFragment

    /**
     * A new Bundle is built on each read, with each property stored under a key spelled the same
     * as the property name, so the receiving side must read these exact keys. All five keys are
     * always written, so an argument left unset arrives as "" rather than missing.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("packagePaymentRedirect", this.packagePaymentRedirect)
        result.putString("packagePaymentType", this.packagePaymentType)
        result.putString("packageValueRedirect", this.packageValueRedirect)
        result.putString("paymentSourceTypeRedirect", this.paymentSourceTypeRedirect)
        result.putString("addPaymentSourceSucceededRedirect", this.addPaymentSourceSucceededRedirect)
        return result
      }
  }

  /**
   * Calling the factory with no arguments, as the authentication screen does, yields directions
   * whose five bundle entries are all "".
   */
  public companion object {
    /**
     * @param packagePaymentRedirect Default value: ""
     * @param packagePaymentType Default value: ""
     * @param packageValueRedirect Default value: ""
     * @param paymentSourceTypeRedirect Default value: ""
     * @param addPaymentSourceSucceededRedirect Default value: ""
     * @return NavDirections
     */
    public fun actionAuthenticationFragmentToRegistrationChaptersFragment(
      packagePaymentRedirect: String = "",
      packagePaymentType: String = "",
      packageValueRedirect: String = "",
      paymentSourceTypeRedirect: String = "",
      addPaymentSourceSucceededRedirect: String = "",
    ): NavDirections =
        ActionAuthenticationFragmentToRegistrationChaptersFragment(packagePaymentRedirect,
        packagePaymentType, packageValueRedirect, paymentSourceTypeRedirect,
        addPaymentSourceSucceededRedirect)

    /**
     * Forwarding lets callers holding only this class reach the registration graph's global
     * actions.
     */
    public fun actionGlobalCountryListFragment(): NavDirections =
        RegistrationNavGraphDirections.actionGlobalCountryListFragment()

    public fun actionGlobalWebViewFragment(url: String): NavDirections =
        RegistrationNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
