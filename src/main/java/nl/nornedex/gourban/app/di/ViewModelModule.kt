package nl.nornedex.gourban.app.di

import org.koin.dsl.module

/**
 * Declares no bindings yet.
 */
val viewModelModule = module {
}
