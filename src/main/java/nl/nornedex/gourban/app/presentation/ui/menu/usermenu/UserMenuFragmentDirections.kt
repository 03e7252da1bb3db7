/*
 * Builds the NavDirections for each navigation action leaving the user menu, pairing a navigation
 * resource action ID with a Bundle of its arguments. Callers go only through the companion
 * functions. Actions without arguments return ActionOnlyNavDirections, while actions with
 * arguments wrap their values in private data classes whose arguments getter fills a new Bundle on
 * each read. Default values are declared both on each data class and on its factory function, so a
 * changed default must be changed in both places. The global web view action is handed straight to
 * AccountNavGraphDirections.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.usermenu

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import nl.nornedex.gourban.app.AccountNavGraphDirections
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountState

/**
 * The private constructor means the class is never instantiated; it serves only as a namespace for
 * its companion functions.
 */
class UserMenuFragmentDirections private constructor() {
  /**
   * As a data class, two instances with equal requestState and requestName are equal and share a
   * hash code.
   */
  private data class ActionUserMenuFragmentToBusinessAccountOptionsFragment(
    public val requestState: BusinessAccountState = BusinessAccountState.`NONE`,
    public val requestName: String = ""
  ) : NavDirections {
    override public val actionId: Int =
        R.id.action_userMenuFragment_to_businessAccountOptionsFragment

    override public val arguments: Bundle
      get() {
        val result = Bundle()
        // Picks the Bundle method at runtime from the type of BusinessAccountState. If that type
        // is neither Parcelable nor Serializable, requestState is left out of the Bundle and only
        // requestName is sent.
        if (Parcelable::class.java.isAssignableFrom(BusinessAccountState::class.java)) {
          result.putParcelable("requestState", this.requestState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BusinessAccountState::class.java)) {
          result.putSerializable("requestState", this.requestState as Serializable)
        }
        // The receiving screen reads values by these key strings, so renaming a key without
        // changing the destination's argument name breaks the hand-off.
        result.putString("requestName", this.requestName)
        return result
      }
  }

  /**
   * Has the same redirect pair as the wallet overview action, but sends only those two strings.
   */
  private data class ActionUserMenuFragmentToBusinessAccountOwnerFragment(
    public val paymentSourceTypeRedirect: String = "",
    public val addPaymentSourceSucceededRedirect: String = ""
  ) : NavDirections {
    override public val actionId: Int = R.id.action_userMenuFragment_to_businessAccountOwnerFragment

    override public val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("paymentSourceTypeRedirect", this.paymentSourceTypeRedirect)
        result.putString("addPaymentSourceSucceededRedirect",
            this.addPaymentSourceSucceededRedirect)
        return result
      }
  }

  /**
   * A caller that passes no tab gets "referral", both here and through the factory function.
   */
  private data class ActionUserMenuFragmentToVoucherFragment(
    public val tab: String = "referral"
  ) : NavDirections {
    override public val actionId: Int = R.id.action_userMenuFragment_to_voucherFragment

    override public val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("tab", this.tab)
        return result
      }
  }

  /**
   * addedSubscriptionCode is the only nullable argument among these actions; every other string
   * defaults to empty.
   */
  private data class ActionUserMenuFragmentToWalletOverviewFragment(
    public val packagePaymentRedirect: String = "",
    public val packagePaymentType: String = "",
    public val packageValueRedirect: String = "",
    public val paymentSourceTypeRedirect: String = "",
    public val addPaymentSourceSucceededRedirect: String = "",
    public val addedSubscriptionCode: String? = null
  ) : NavDirections {
    override public val actionId: Int = R.id.action_userMenuFragment_to_walletOverviewFragment

    override public val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("packagePaymentRedirect", this.packagePaymentRedirect)
        result.putString("packagePaymentType", this.packagePaymentType)
        result.putString("packageValueRedirect", this.packageValueRedirect)
        result.putString("paymentSourceTypeRedirect", this.paymentSourceTypeRedirect)
        result.putString("addPaymentSourceSucceededRedirect",
            this.addPaymentSourceSucceededRedirect)
        // A null addedSubscriptionCode is still written, so the key exists in the Bundle with a
        // null value rather than being absent.
        result.putString("addedSubscriptionCode", this.addedSubscriptionCode)
        return result
      }
  }

  /**
   * Each function returns the plain NavDirections type, so callers never see the private data
   * classes.
   */
  public companion object {
    /**
     * Sends an empty argument Bundle; only the action ID matters.
     */
    public fun actionUserMenuFragmentToAccountMenuFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userMenuFragment_to_accountMenuFragment)

    public
        /**
         * The defaults here repeat the data class defaults. Calling with no arguments gives
         * requestState NONE and an empty requestName.
         */
        fun actionUserMenuFragmentToBusinessAccountOptionsFragment(requestState: BusinessAccountState = BusinessAccountState.`NONE`, requestName: String = ""): NavDirections =
        ActionUserMenuFragmentToBusinessAccountOptionsFragment(requestState, requestName)

    public
        fun actionUserMenuFragmentToBusinessAccountOwnerFragment(paymentSourceTypeRedirect: String = "", addPaymentSourceSucceededRedirect: String = ""): NavDirections =
        ActionUserMenuFragmentToBusinessAccountOwnerFragment(paymentSourceTypeRedirect,
        addPaymentSourceSucceededRedirect)

    public fun actionUserMenuFragmentToBusinessAccountRequestActiveFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userMenuFragment_to_businessAccountRequestActiveFragment)

    public fun actionUserMenuFragmentToBusinessAccountsMemberFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userMenuFragment_to_businessAccountsMemberFragment)

    public fun actionUserMenuFragmentToInsuranceDetailsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userMenuFragment_to_insuranceDetailsFragment)

    public fun actionUserMenuFragmentToRentalHistoryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userMenuFragment_to_rentalHistoryFragment)

    public fun actionUserMenuFragmentToSupportMenuFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userMenuFragment_to_supportMenuFragment)

    public
        fun actionUserMenuFragmentToVehicleCategoryRequirementOverviewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userMenuFragment_to_vehicleCategoryRequirementOverviewFragment)

    public
        fun actionUserMenuFragmentToVoucherFragment(tab: String = "referral"): NavDirections =
        ActionUserMenuFragmentToVoucherFragment(tab)

    public
        /**
         * Arguments are passed by position in the data class's constructor order, so reordering
         * the parameters of either one silently swaps values.
         */
        fun actionUserMenuFragmentToWalletOverviewFragment(packagePaymentRedirect: String = "", packagePaymentType: String = "", packageValueRedirect: String = "", paymentSourceTypeRedirect: String = "", addPaymentSourceSucceededRedirect: String = "", addedSubscriptionCode: String? = null): NavDirections =
        ActionUserMenuFragmentToWalletOverviewFragment(packagePaymentRedirect, packagePaymentType,
        packageValueRedirect, paymentSourceTypeRedirect, addPaymentSourceSucceededRedirect,
        addedSubscriptionCode)

    /**
     * @param url Url to open in the WebView
     */
    public fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
