/*
 * Tutorial flow kinds, each passable as a Serializable intent extra.
 */
package nl.nornedex.gourban.app.presentation.ui.tutorial

/**
 * Possible tutorial flow types
 */
enum class TutorialFlow {
    ONBOARDING,
    END_RENTAL,
    CAR_SHARING,
    HOW_WORKS_BIKE,
    HOW_WORKS_MOPED,
    HOW_WORKS_CAR
}
