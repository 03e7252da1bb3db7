/*
 * Switches the session recorder between wireframe and native rendering, depending on which screen
 * is current. A screen calls checkSensitiveClasses with itself. If its exact runtime class is in
 * the fixed list, recording uses wireframe mode; otherwise it uses native mode. The mode is one
 * global setting that stays as set until the next call, so every screen change must call this
 * again or the previous screen's mode carries over.
 */
package nl.nornedex.gourban.app.domain.usecase

import com.cyvazo.android.core.api.Smartlook
import com.cyvazo.android.core.video.annotation.RenderingMode
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationActivity
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationFragment
import nl.nornedex.gourban.app.presentation.ui.driverslicense.verification.DriversLicenseVerificationFragment
import nl.nornedex.gourban.app.presentation.ui.menu.account.accountdetails.AccountDetailsFragment
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create.CreateBusinessAccountFragment
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.join.JoinBusinessAccountFragment
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.member.BusinessAccountsMemberFragment
import nl.nornedex.gourban.app.presentation.ui.menu.editemail.EditEmailFragment
import nl.nornedex.gourban.app.presentation.ui.menu.editname.EditNameFragment
import nl.nornedex.gourban.app.presentation.ui.menu.usermenu.UserMenuFragment
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.creditcard.AddPaymentSourceCreditCardActivity
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.creditcard.AddPaymentSourceCreditCardFragment
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.manage.ManagePaymentSourcesFragment
import nl.nornedex.gourban.app.presentation.ui.registration.carsharing.CarSharingSignUpActivity
import nl.nornedex.gourban.app.presentation.ui.registration.carsharing.CarSharingSignUpFragment
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersFragment
import kotlin.reflect.KClass

class SmartLookManager {
    // Screens whose recordings must be masked
    private val screenClasses: Array<KClass<out Any>> =
        arrayOf(
            AuthenticationActivity::class,
            AuthenticationFragment::class,
            RegistrationChaptersFragment::class,
            DriversLicenseVerificationFragment::class,
            UserMenuFragment::class,
            AccountDetailsFragment::class,
            EditEmailFragment::class,
            EditNameFragment::class,
            BusinessAccountsMemberFragment::class,
            JoinBusinessAccountFragment::class,
            CreateBusinessAccountFragment::class,
            AddPaymentSourceCreditCardFragment::class,
            AddPaymentSourceCreditCardActivity::class,
            ManagePaymentSourcesFragment::class,
            CarSharingSignUpActivity::class,
            CarSharingSignUpFragment::class,
        )

    /**
     * Takes the screen instance, not its class. For example, passing a
     * ManagePaymentSourcesFragment selects WIREFRAME. Passing any unlisted screen restores NATIVE,
     * even if a masked screen was shown just before.
     */
    fun checkSensitiveClasses(currentClass: Any) {
        if (screenClasses.contains(currentClass::class)) {
            // Wireframe rendering is chosen for the listed screens, as the comment on the list
            // requires.
            Smartlook.instance.preferences.renderingMode = RenderingMode.WIREFRAME
        } else {
            Smartlook.instance.preferences.renderingMode = RenderingMode.NATIVE
        }
    }
}
