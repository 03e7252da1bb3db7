/*
 * Gathers the five Koin modules into one list so they can be loaded together.
 */
package nl.nornedex.gourban.app.di

import org.koin.core.module.Module

val appModule: List<Module> = listOf(
    networkModule,
    analyticsModule,
    repositoryModule,
    useCaseModule,
    viewModelModule
)
