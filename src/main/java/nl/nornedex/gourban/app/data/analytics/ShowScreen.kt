/*
 * Event logged when a screen is shown, carrying only the screen parameter.
 */
package nl.nornedex.gourban.app.data.analytics

class ShowScreen(screen: AnalyticsConstants.NavigationSource) : AnalyticsEvent(
    AnalyticsConstants.Events.SHOW_SCREEN,
    ParameterBuilder()
        .screen(screen)
        .build()
)
