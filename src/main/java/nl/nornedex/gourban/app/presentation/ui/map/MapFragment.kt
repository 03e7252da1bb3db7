package nl.nornedex.gourban.app.presentation.ui.map

/**
 * Keys for results passed back to the map screen.
 */
internal const val RENTAL_RATING_ID = "RENTAL_RATING_ID"
internal const val RENTAL_RATING_STARS = "RENTAL_RATING_STARS"
internal const val REPORT_DAMAGE_SUCCESSFUL = "REPORT_DAMAGE_SUCCESSFUL"
