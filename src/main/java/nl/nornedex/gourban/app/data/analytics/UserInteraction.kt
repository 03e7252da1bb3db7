/*
 * Event for a user interaction: button and screen are added to an optional caller-supplied
 * builder, so extra parameters come along.
 */
package nl.nornedex.gourban.app.data.analytics

class UserInteraction(
    buttonName: AnalyticsConstants.InteractionSource,
    screenName: AnalyticsConstants.NavigationSource,
    customParameterBuilder: ParameterBuilder = ParameterBuilder()
) : AnalyticsEvent(
    AnalyticsConstants.Events.USER_INTERACTION,
    customParameterBuilder
        .button(buttonName)
        .screen(screenName)
        .build()
)
