package nl.nornedex.gourban.app.data.repository.user

import nl.nornedex.gourban.app.data.repository.NorneDexException

/**
 * Maps a backend error code and message to a specific exception, or null to keep the generic one.
 */
interface ErrorMapper : (String, String) -> NorneDexException?
