/*
 * LocalisedError with a fixed permission message resource and name-like message, cause optional.
 */
package nl.nornedex.gourban.app.utils.error

import nl.nornedex.gourban.app.R

class LocationPermissionError(cause: Throwable? = null) : LocalisedError(
    R.string.error_location_permissions_not_accepted,
    "LocationPermissionError",
    cause
)
