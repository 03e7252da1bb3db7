package nl.nornedex.gourban.app.data.network.model

import kotlinx.serialization.Serializable

/**
 * last tells whether this is the final page.
 */
@Serializable
data class Paging(
    val last: Boolean,
    val totalPages: Int,
    val page: Int? = null,
    val size: Int? = null,
    val totalElements: Int? = null,
)
