/*
 * Registers the app's repositories as Koin singletons, each created on its first request and then
 * shared by every consumer. Constructor arguments are resolved by type with get(), so each needs a
 * matching definition in some loaded module. Several also take the application context from
 * androidContext().
 */
package nl.nornedex.gourban.app.di

import nl.nornedex.gourban.app.data.repository.adyen.AdyenRepository
import nl.nornedex.gourban.app.data.repository.analytics.AnalyticsRepository
import nl.nornedex.gourban.app.data.repository.businessaccount.BusinessAccountRepository
import nl.nornedex.gourban.app.data.repository.directions.DirectionsRepository
import nl.nornedex.gourban.app.data.repository.documentverification.DocumentVerificationRepository
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.onesignal.OneSignalRepository
import nl.nornedex.gourban.app.data.repository.rental.RentalRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.data.repository.voucher.VoucherRepository

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val repositoryModule = module {
    single<BranchRepository> { BranchRepository(get(), androidContext()) }
    single<DirectionsRepository> { DirectionsRepository(get()) }
    single<VehicleRepository> { VehicleRepository(get(), androidContext()) }
    // UserRepository is the only definition here that combines three type-resolved dependencies
    // with the context.
    single<UserRepository> { UserRepository(get(), get(), androidContext(), get()) }
    single<RentalRepository> { RentalRepository(get(), androidContext()) }
    single<AdyenRepository> { AdyenRepository(get()) }
    single<VoucherRepository> { VoucherRepository(get()) }
    single<BusinessAccountRepository> { BusinessAccountRepository(get(), get(), get()) }
    single<DocumentVerificationRepository> { DocumentVerificationRepository(get()) }
    // AnalyticsRepository receives a two-element list resolved by qualifier, "Firebase" first and
    // "FirebaseDummy" second; if either qualified definition is absent, resolution fails when the
    // repository is first requested.
    single<AnalyticsRepository> { AnalyticsRepository(listOf(get(named("Firebase")), get(named("FirebaseDummy")))) }
    single<OneSignalRepository> { OneSignalRepository(get()) }
}
