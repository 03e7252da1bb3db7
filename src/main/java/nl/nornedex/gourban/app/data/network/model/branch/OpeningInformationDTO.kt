/*
 * Serializable wrapper around a required list of opening-time entries.
 */
package nl.nornedex.gourban.app.data.network.model.branch

import kotlinx.serialization.Serializable

@Serializable
data class OpeningInformationDTO(
    val openingTimeEntries: List<OpeningTimeEntryDTO>
)
