package nl.nornedex.gourban.app.data.network.model.packages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Custom properties of a package.
 */
@Serializable
data class CustomProperties(
    @SerialName("bulletPoints")
    val bulletPoints: JsonObject? = null,
)
