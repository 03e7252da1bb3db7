/*
 * Reports a failed or cancelled last-location request as a localised error; cause is null on
 * cancellation.
 */
package nl.nornedex.gourban.app.utils.fusedlocationprovider

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.utils.error.LocalisedError

class LastLocationRequestError(cause: Throwable? = null) :
    LocalisedError(R.string.error_get_last_location_failed, "LastLocationRequestError", cause)
