package nl.nornedex.gourban.app.data.repository.vehicle

/**
 * Shared key used to tag insurance-related items.
 */
const val INSURANCE = "INSURANCE"
