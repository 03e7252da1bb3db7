package nl.nornedex.gourban.app.di

import com.google.android.gms.location.FusedLocationProviderClient
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSourceType
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationFlow
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationViewModel
import nl.nornedex.gourban.app.presentation.ui.driverslicense.verification.DriversLicenseVerificationViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersFragmentArgs
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.address.RegistrationAccountAddressViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.dateofbirth.RegistrationAccountDateOfBirthViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.email.RegistrationAccountEmailViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.name.RegistrationAccountFullNameViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.phonenumber.RegistrationAccountPhoneNumberViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid.RegistrationAccountNationalityViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid.RegistrationAccountTurkishIdViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.driverslicense.loading.RegistrationDriversLicenseLoadingViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.driverslicense.vehiclecategory.RegistrationVehicleCategoryViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment.RegistrationPaymentViewModel
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialFlow
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialViewModel
import org.koin.android.ext.koin.androidContext
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.creditcard.AddPaymentSourceCreditCardViewModel
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.selection.AddPaymentSourceSelectionViewModel
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.manage.ManagePaymentSourcesViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.WalletOverviewFragmentArgs
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.WalletOverviewViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.packages.PackagesViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods.PaymentMethodsViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods.banks.PaymentBanksFragmentArgs
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods.banks.PaymentBanksViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.ridepasses.RidePassesViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.ridepasses.history.RidePassesHistoryViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.balancetransations.BalanceTransactionsViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.selection.SubscriptionSelectionViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.paymentsource.SubscriptionPaymentSourceFragmentArgs
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.paymentsource.SubscriptionPaymentSourcesViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.history.SubscriptionsHistoryViewModel
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Declares no bindings yet.
 */
val viewModelModule = module {
    viewModel { (flow: AuthenticationFlow, fused: FusedLocationProviderClient) ->
        AuthenticationViewModel(androidContext(), flow, get(), get(), fused, get())
    }
    // Registration chapters, driver's licence and tutorial
    viewModel { (args: RegistrationChaptersFragmentArgs, fused: FusedLocationProviderClient) ->
        RegistrationChaptersViewModel(
            get(), get(), get(), args.packagePaymentRedirect, args.packageValueRedirect,
            args.addPaymentSourceSucceededRedirect.toBooleanStrictOrNull(),
            PaymentSourceType.values().firstOrNull { it.toString() == args.paymentSourceTypeRedirect.lowercase() },
            get(), fused
        )
    }
    viewModel { (fused: FusedLocationProviderClient) -> RegistrationPaymentViewModel(get(), get(), get(), get(), fused) }
    viewModel { RegistrationAccountFullNameViewModel(get(), get()) }
    viewModel { RegistrationAccountNationalityViewModel(get(), get()) }
    viewModel { RegistrationAccountTurkishIdViewModel(get(), get()) }
    viewModel { (fused: FusedLocationProviderClient) -> RegistrationAccountDateOfBirthViewModel(get(), get(), fused) }
    viewModel { RegistrationAccountPhoneNumberViewModel(androidContext(), get(), get()) }
    viewModel { RegistrationAccountEmailViewModel(get(), get()) }
    viewModel { RegistrationAccountAddressViewModel(get(), get()) }
    viewModel { RegistrationVehicleCategoryViewModel(get()) }
    viewModel { RegistrationDriversLicenseLoadingViewModel(get()) }
    viewModel { DriversLicenseVerificationViewModel(get(), get()) }
    viewModel { (flow: TutorialFlow) -> TutorialViewModel(flow) }
    // wallet and payment sources
    viewModel { (flow: PaymentSourceFlow?, businessAccountId: Int?, originFragment: String?) ->
        AddPaymentSourceCreditCardViewModel(get(), flow ?: PaymentSourceFlow.WALLET, get(), originFragment.orEmpty(), businessAccountId)
    }
    viewModel { (flow: PaymentSourceFlow, businessAccountId: Int?, originFragment: String, fused: FusedLocationProviderClient) ->
        AddPaymentSourceSelectionViewModel(get(), get(), get(), flow, originFragment, businessAccountId, fused)
    }
    viewModel { (flow: PaymentSourceFlow, businessAccountId: Int?, originFragment: String, fused: FusedLocationProviderClient) ->
        ManagePaymentSourcesViewModel(get(), flow, get(), fused, originFragment, businessAccountId)
    }
    viewModel { (args: WalletOverviewFragmentArgs, fused: FusedLocationProviderClient) ->
        WalletOverviewViewModel(
            get(), get(), get(), fused, args.packagePaymentRedirect, args.packagePaymentType, args.packageValueRedirect,
            args.addPaymentSourceSucceededRedirect.takeIf { it.isNotEmpty() }?.toBoolean(), args.addedSubscriptionCode
        )
    }
    viewModel { (fused: FusedLocationProviderClient) -> PackagesViewModel(get(), get(), fused) }
    viewModel { (fused: FusedLocationProviderClient, rentalPackage: RentalPackage) -> PaymentMethodsViewModel(get(), get(), fused, rentalPackage) }
    viewModel { (args: PaymentBanksFragmentArgs) -> PaymentBanksViewModel(get(), get(), args.paymentMethod, args.rentalPackage, args.branchId) }
    viewModel { (fused: FusedLocationProviderClient) -> RidePassesViewModel(get(), get(), fused) }
    viewModel { RidePassesHistoryViewModel(get()) }
    viewModel { (fused: FusedLocationProviderClient) -> BalanceTransactionsViewModel(get(), get(), get(), fused) }
    viewModel { (fused: FusedLocationProviderClient) -> SubscriptionSelectionViewModel(get(), get(), fused) }
    viewModel { (fused: FusedLocationProviderClient, args: SubscriptionPaymentSourceFragmentArgs) ->
        SubscriptionPaymentSourcesViewModel(get(), get(), fused, args.selectedSubscriptionCode)
    }
    viewModel { SubscriptionsHistoryViewModel(get()) }
}
