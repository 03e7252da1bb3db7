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

import org.koin.dsl.module

/**
 * Koin module binding each repository as a single instance shared for the whole app lifetime.
 */
val repositoryModule = module {
    // Each repository is built with no arguments, so none takes dependencies from Koin here;
    // adding a constructor parameter means resolving it with get() in its block.
    single<BranchRepository> { BranchRepository() }
    single<DirectionsRepository> { DirectionsRepository() }
    single<VehicleRepository> { VehicleRepository() }
    single<UserRepository> { UserRepository() }
    single<RentalRepository> { RentalRepository() }
    single<AdyenRepository> { AdyenRepository() }
    single<VoucherRepository> { VoucherRepository() }
    single<BusinessAccountRepository> { BusinessAccountRepository() }
    single<DocumentVerificationRepository> { DocumentVerificationRepository() }
    single<AnalyticsRepository> { AnalyticsRepository() }
    single<OneSignalRepository> { OneSignalRepository() }
}
