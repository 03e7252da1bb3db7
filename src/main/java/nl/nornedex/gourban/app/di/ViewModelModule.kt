/*
 * Declares the screens' view models for Koin's viewModel DSL, each tied to the AndroidX ViewModel
 * lifecycle of the owner that requests it. Services, repositories and use cases come from get() by
 * type. Values only the caller knows, such as navigation args, a FusedLocationProviderClient, ids
 * or a flow enum, arrive as destructured parameters that must be passed in the declared order and
 * types. The registration chapters definition uses toBooleanStrictOrNull, so "true" gives true but
 * "" or "TRUE" gives null. It also picks the PaymentSourceType whose toString equals the
 * lowercased redirect string, or null when none matches.
 */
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
import nl.nornedex.gourban.app.presentation.ui.menu.usermenu.UserMenuViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.account.menu.AccountMenuViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.account.accountdetails.AccountDetailsViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.editname.EditNameViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.editemail.EditEmailViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.insurance.InsuranceDetailsViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.vehiclecategoryrequirement.overview.VehicleCategoryRequirementOverviewViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.voucher.VoucherFragmentArgs
import nl.nornedex.gourban.app.presentation.ui.menu.voucher.VoucherViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.rentalhistory.RentalHistoryViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.support.contact.ContactViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.support.howitworks.HowItWorksVehicleCategoryViewModel
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.ui.endride.picture.EndRidePictureViewModel
import nl.nornedex.gourban.app.presentation.ui.endride.summary.EndRideSummaryFragmentArgs
import nl.nornedex.gourban.app.presentation.ui.endride.summary.EndRideSummaryViewModel
import nl.nornedex.gourban.app.presentation.ui.damage.existingdamage.ExistingDamageViewModel
import nl.nornedex.gourban.app.presentation.ui.damage.reportdamage.ReportDamageViewModel
import nl.nornedex.gourban.app.presentation.ui.damage.reportdamage.damagelist.DamageListFragmentArgs
import nl.nornedex.gourban.app.presentation.ui.damage.reportdamage.damagelist.DamageListViewModel
import nl.nornedex.gourban.app.presentation.ui.damage.reportdamage.damagepicture.DamagePictureViewModel
import com.mapbox.geojson.Point
import nl.nornedex.gourban.app.presentation.ui.map.MapFragmentArgs
import nl.nornedex.gourban.app.presentation.ui.map.MapViewModel
import nl.nornedex.gourban.app.presentation.ui.map.RentalRatingViewModel
import nl.nornedex.gourban.app.presentation.ui.qr.manual.ManualQRViewModel
import nl.nornedex.gourban.app.presentation.ui.qr.scanner.ScanQRViewModel
import nl.nornedex.gourban.app.presentation.ui.stationdestinations.StationDestinationsViewModel
import nl.nornedex.gourban.app.presentation.ui.terns.TermsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create.CreateBusinessAccountViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.join.JoinBusinessAccountViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.member.BusinessAccountsMemberViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.BusinessAccountOwnerFragmentArgs
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.BusinessAccountOwnerViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.employees.BusinessEmployeesFragmentArgs
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.employees.BusinessEmployeesViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.requestactive.BusinessAccountRequestActiveViewModel
import nl.nornedex.gourban.app.domain.model.paymentsource.toPaymentSourceType
import org.koin.dsl.module

/**
 * A new instance is built only when the owner has none stored for that class, so parameters passed
 * on later lookups from the same owner are ignored.
 */
val viewModelModule = module {
    // The flow comes first and the location client second; androidContext() is the application
    // context, not the hosting screen's.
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
    // Only the location client is a runtime parameter; the other four arguments resolve by type.
    viewModel { (fused: FusedLocationProviderClient) -> RegistrationPaymentViewModel(get(), get(), get(), get(), fused) }
    viewModel { RegistrationAccountFullNameViewModel(get(), get()) }
    viewModel { RegistrationAccountNationalityViewModel(get(), get()) }
    viewModel { RegistrationAccountTurkishIdViewModel(get(), get()) }
    viewModel { (fused: FusedLocationProviderClient) -> RegistrationAccountDateOfBirthViewModel(get(), get(), fused) }
    // The phone number screen is the only registration page here that also receives the
    // application context.
    viewModel { RegistrationAccountPhoneNumberViewModel(androidContext(), get(), get()) }
    viewModel { RegistrationAccountEmailViewModel(get(), get()) }
    viewModel { RegistrationAccountAddressViewModel(get(), get()) }
    viewModel { RegistrationVehicleCategoryViewModel(get()) }
    viewModel { RegistrationDriversLicenseLoadingViewModel(get()) }
    viewModel { DriversLicenseVerificationViewModel(get(), get()) }
    // TutorialViewModel has no injected dependencies and is built solely from the flow the caller
    // passes.
    viewModel { (flow: TutorialFlow) -> TutorialViewModel(flow) }
    // wallet and payment sources
    viewModel { (flow: PaymentSourceFlow?, businessAccountId: Int?, originFragment: String?) ->
        AddPaymentSourceCreditCardViewModel(get(), flow ?: PaymentSourceFlow.WALLET, get(), originFragment.orEmpty(), businessAccountId)
    }
    // The credit-card definition above accepts a null flow, falling back to
    // PaymentSourceFlow.WALLET, and turns a null origin into an empty string. This definition and
    // the next instead require a non-null flow and origin. businessAccountId stays nullable in all
    // three.
    viewModel { (flow: PaymentSourceFlow, businessAccountId: Int?, originFragment: String, fused: FusedLocationProviderClient) ->
        AddPaymentSourceSelectionViewModel(get(), get(), get(), flow, originFragment, businessAccountId, fused)
    }
    // Parameters are passed in the same order as for the selection screen, but the constructor
    // takes them in a different order, so each value is placed by its destructured name.
    viewModel { (flow: PaymentSourceFlow, businessAccountId: Int?, originFragment: String, fused: FusedLocationProviderClient) ->
        ManagePaymentSourcesViewModel(get(), flow, get(), fused, originFragment, businessAccountId)
    }
    // The succeeded flag uses a looser rule than the registration chapters: an empty string gives
    // null, "true" in any letter case gives true, and any other text such as "yes" gives false
    // rather than null.
    viewModel { (args: WalletOverviewFragmentArgs, fused: FusedLocationProviderClient) ->
        WalletOverviewViewModel(
            get(), get(), get(), fused, args.packagePaymentRedirect, args.packagePaymentType, args.packageValueRedirect,
            args.addPaymentSourceSucceededRedirect.takeIf { it.isNotEmpty() }?.toBoolean(), args.addedSubscriptionCode
        )
    }
    viewModel { (fused: FusedLocationProviderClient) -> PackagesViewModel(get(), get(), fused) }
    // The location client comes first and the chosen RentalPackage second.
    viewModel { (fused: FusedLocationProviderClient, rentalPackage: RentalPackage) -> PaymentMethodsViewModel(get(), get(), fused, rentalPackage) }
    // Payment method, package and branch id are read straight from the navigation args; this
    // screen takes no location client.
    viewModel { (args: PaymentBanksFragmentArgs) -> PaymentBanksViewModel(get(), get(), args.paymentMethod, args.rentalPackage, args.branchId) }
    viewModel { (fused: FusedLocationProviderClient) -> RidePassesViewModel(get(), get(), fused) }
    viewModel { RidePassesHistoryViewModel(get()) }
    viewModel { (fused: FusedLocationProviderClient) -> BalanceTransactionsViewModel(get(), get(), get(), fused) }
    viewModel { (fused: FusedLocationProviderClient) -> SubscriptionSelectionViewModel(get(), get(), fused) }
    // Here the location client precedes the args, the reverse of the other definitions that take
    // both, and only selectedSubscriptionCode is read from the args.
    viewModel { (fused: FusedLocationProviderClient, args: SubscriptionPaymentSourceFragmentArgs) ->
        SubscriptionPaymentSourcesViewModel(get(), get(), fused, args.selectedSubscriptionCode)
    }
    viewModel { SubscriptionsHistoryViewModel(get()) }
    // menu: user menu, account, profile edits, requirements, insurance, vouchers, rental history
    viewModel { (fused: FusedLocationProviderClient) -> UserMenuViewModel(get(), get(), get(), fused, get()) }
    viewModel { AccountMenuViewModel(get()) }
    viewModel { (fused: FusedLocationProviderClient) -> AccountDetailsViewModel(get(), get(), fused) }
    viewModel { EditNameViewModel(get()) }
    viewModel { EditEmailViewModel(get()) }
    viewModel { (fused: FusedLocationProviderClient) -> InsuranceDetailsViewModel(get(), get(), get(), fused) }
    viewModel { VehicleCategoryRequirementOverviewViewModel(get()) }
    // Args come before the location client, and only tab is read from them and passed through.
    viewModel { (args: VoucherFragmentArgs, fused: FusedLocationProviderClient) -> VoucherViewModel(get(), get(), get(), args.tab, fused) }
    viewModel { RentalHistoryViewModel(get(), get()) }
    // support: contact, how it works
    viewModel { (fused: FusedLocationProviderClient) -> ContactViewModel(get(), fused) }
    // Built with no dependencies, so no parameters or other definitions are needed.
    viewModel { HowItWorksVehicleCategoryViewModel() }
    // end ride and damage
    viewModel { (fused: FusedLocationProviderClient) -> EndRidePictureViewModel(get(), get(), fused) }
    // rentalId and isEndRideFlow are copied from the args unchanged; this screen takes no location
    // client.
    viewModel { (args: EndRideSummaryFragmentArgs) -> EndRideSummaryViewModel(get(), get(), args.rentalId, args.isEndRideFlow) }
    // Takes a raw vehicle id and VehicleType instead of navigation args; the Int must be passed
    // first.
    viewModel { (vehicleId: Int, vehicleType: VehicleType) -> ExistingDamageViewModel(get(), vehicleId, vehicleType) }
    viewModel { (fused: FusedLocationProviderClient) -> ReportDamageViewModel(get(), fused) }
    // The damaged part comes from the args, while the vehicle category id is supplied separately
    // as the second parameter.
    viewModel { (args: DamageListFragmentArgs, vehicleCategoryId: Int) -> DamageListViewModel(get(), args.part, vehicleCategoryId) }
    viewModel { DamagePictureViewModel() }
    // business accounts
    viewModel { (fused: FusedLocationProviderClient) -> CreateBusinessAccountViewModel(get(), get(), fused) }
    viewModel { JoinBusinessAccountViewModel(get()) }
    viewModel { BusinessAccountRequestActiveViewModel(get()) }
    // Four resolved dependencies and no runtime parameters, so it can be requested without any.
    viewModel { BusinessAccountsMemberViewModel(get(), get(), get(), get()) }
    // Both redirect strings use the empty-means-null rule: an empty succeeded flag or source type
    // gives null. Otherwise the flag goes through toBoolean and the type through
    // toPaymentSourceType, rather than the chapters definition's enum match.
    viewModel { (args: BusinessAccountOwnerFragmentArgs, fused: FusedLocationProviderClient) ->
        BusinessAccountOwnerViewModel(
            get(), get(), get(), get(), get(), fused, get(),
            args.addPaymentSourceSucceededRedirect.takeIf { it.isNotEmpty() }?.toBoolean(),
            args.paymentSourceTypeRedirect.takeIf { it.isNotEmpty() }?.toPaymentSourceType()
        )
    }
    // The whole args object is handed to the constructor, first, instead of individual fields.
    viewModel { (args: BusinessEmployeesFragmentArgs) -> BusinessEmployeesViewModel(args, get()) }
    // Nine resolved dependencies precede the location client and one follows it; vehicleId, lat
    // and lon from the args come last, so the order must match the constructor exactly.
    viewModel { (args: MapFragmentArgs, fused: FusedLocationProviderClient) ->
        MapViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), fused, get(), args.vehicleId, args.lat, args.lon)
    }
    viewModel { RentalRatingViewModel(get()) }
    // Scanning and manual entry share the same shape: one resolved dependency and the location
    // client.
    viewModel { (fused: FusedLocationProviderClient) -> ScanQRViewModel(get(), fused) }
    viewModel { (fused: FusedLocationProviderClient) -> ManualQRViewModel(get(), fused) }
    // The location client comes first and the station id second.
    viewModel { (fused: FusedLocationProviderClient, stationId: Int) -> StationDestinationsViewModel(get(), fused, stationId) }
    // Parameters are read by hand rather than destructured: params.get() supplies the fourth
    // constructor argument by its expected type. values.getOrNull(1) makes the second value
    // optional, so passing one value leaves the Point null, while a second value that is not a
    // Point throws on the cast.
    viewModel { params -> TermsViewModel(get(), get(), get(), params.get(), params.values.getOrNull(1) as Point?) }
}
