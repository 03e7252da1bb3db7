/*
 * Wraps the Turkish and non-Turkish option bodies, each under its own fixed key, so the
 * nationality page can pass them on as content lambdas.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambdas for the nationality options, created once.
object ComposableSingletonsRegistrationAccountNationalityPageKt {
    /**
     * The unchecked cast exposes the wrapped lambda as a function of Composer and Int.
     */
    @Suppress("UNCHECKED_CAST")
    internal var lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1775064649, false, turkishNationalityOption) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal var lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1148104718, false, nonTurkishNationalityOption) as Function2<Composer, Int, Unit>
}
