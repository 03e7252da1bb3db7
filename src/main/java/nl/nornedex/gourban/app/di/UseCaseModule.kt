package nl.nornedex.gourban.app.di

import nl.nornedex.gourban.app.domain.usecase.EndRideUseCase
import nl.nornedex.gourban.app.domain.usecase.GetTermsAndConditionsUseCase
import nl.nornedex.gourban.app.domain.usecase.InsuranceForVehicleCategoriesUseCase
import nl.nornedex.gourban.app.domain.usecase.ReserveVehicleUseCase
import nl.nornedex.gourban.app.domain.usecase.analytics.MapAnalyticsUseCase
import nl.nornedex.gourban.app.domain.usecase.analytics.RegistrationAnalyticsUseCase

import org.koin.dsl.module

/**
 * Use cases are singletons, so any state they hold is shared across every caller.
 */
val useCaseModule = module {
    // Single instances of use-cases
    single<EndRideUseCase> { EndRideUseCase() }
    single<ReserveVehicleUseCase> { ReserveVehicleUseCase() }
    single<MapAnalyticsUseCase> { MapAnalyticsUseCase() }
    single<RegistrationAnalyticsUseCase> { RegistrationAnalyticsUseCase() }
    single<InsuranceForVehicleCategoriesUseCase> { InsuranceForVehicleCategoriesUseCase() }
    single<GetTermsAndConditionsUseCase> { GetTermsAndConditionsUseCase() }
}
