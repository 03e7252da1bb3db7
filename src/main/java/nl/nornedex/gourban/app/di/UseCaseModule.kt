/*
 * Provides the domain use cases as Koin singletons, so one instance of each is shared by all code
 * that injects it; dependencies resolve by type through get(), and EndRideUseCase also receives
 * the application context.
 */
package nl.nornedex.gourban.app.di

import nl.nornedex.gourban.app.domain.usecase.EndRideUseCase
import nl.nornedex.gourban.app.domain.usecase.GetTermsAndConditionsUseCase
import nl.nornedex.gourban.app.domain.usecase.InsuranceForVehicleCategoriesUseCase
import nl.nornedex.gourban.app.domain.usecase.ReserveVehicleUseCase
import nl.nornedex.gourban.app.domain.usecase.analytics.MapAnalyticsUseCase
import nl.nornedex.gourban.app.domain.usecase.analytics.RegistrationAnalyticsUseCase

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val useCaseModule = module {
    // Single instances of use-cases
    single<EndRideUseCase> { EndRideUseCase(get(), androidContext()) }
    // Its four dependencies are matched to the constructor's parameters by their declared types.
    single<ReserveVehicleUseCase> { ReserveVehicleUseCase(get(), get(), get(), get()) }
    single<MapAnalyticsUseCase> { MapAnalyticsUseCase(get()) }
    single<RegistrationAnalyticsUseCase> { RegistrationAnalyticsUseCase(get()) }
    single<InsuranceForVehicleCategoriesUseCase> { InsuranceForVehicleCategoriesUseCase(get()) }
    single<GetTermsAndConditionsUseCase> { GetTermsAndConditionsUseCase(get(), get()) }
}
