package nl.nornedex.gourban.app.data.network.model

import kotlinx.serialization.Serializable

/**
 * Envelope of list endpoints that page: the payload under "data" and the page facts under "paging".
 */
@Serializable
data class PaginatedDataResponse<T>(
    val data: T,
    val paging: Paging,
)
