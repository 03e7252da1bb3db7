/*
 * Sends map-screen analytics through the analytics repository. Three handlers report a button tap
 * as a UserInteraction, and one reports the map being shown as a ShowScreen event. All four tag
 * their event with the same map navigation source, so every event from this class is attributed to
 * the map screen.
 */
package nl.nornedex.gourban.app.domain.usecase.analytics

import nl.nornedex.gourban.app.data.analytics.AnalyticsConstants
import nl.nornedex.gourban.app.data.analytics.ShowScreen
import nl.nornedex.gourban.app.data.analytics.UserInteraction
import nl.nornedex.gourban.app.data.repository.analytics.AnalyticsRepository

class MapAnalyticsUseCase(
    private val analyticsRepository: AnalyticsRepository,
) {
    /**
     * The shared screen name used by every event sent from this class.
     */
    private val navigationSource = AnalyticsConstants.NavigationSource.MAP

    fun mapOnLoginClicked() {
        analyticsRepository.sendEvent(
            UserInteraction(
                buttonName = AnalyticsConstants.InteractionSource.LOGIN,
                screenName = navigationSource,
            )
        )
    }

    fun mapOnRegisterClicked() {
        analyticsRepository.sendEvent(
            UserInteraction(
                buttonName = AnalyticsConstants.InteractionSource.REGISTER,
                screenName = navigationSource,
            )
        )
    }

    fun onCenterLocationPressed() {
        analyticsRepository.sendEvent(
            UserInteraction(
                buttonName = AnalyticsConstants.InteractionSource.CENTER_LOCATION,
                screenName = navigationSource,
            )
        )
    }

    /**
     * Each call sends one ShowScreen event, and nothing here filters out repeated opens.
     */
    fun onMapOpened() {
        analyticsRepository.sendEvent(
            ShowScreen(
                screen = navigationSource,
            )
        )
    }
}
