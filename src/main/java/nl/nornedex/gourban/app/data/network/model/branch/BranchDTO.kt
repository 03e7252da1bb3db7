/*
 * Describes a branch record as received from the network, decoded by kotlinx.serialization using
 * the JSON keys named in each SerialName.
 */
package nl.nornedex.gourban.app.data.network.model.branch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import nl.nornedex.gourban.app.data.network.model.PositionDTO

/**
 * Nullable fields default to null, so their keys may be missing from the JSON; id, code, name,
 * state, position and types have no default, so decoding fails without them.
 */
@Serializable
data class BranchDTO(
    @SerialName("id")
    val id: Int,
    @SerialName("code")
    val code: String,
    @SerialName("name")
    val name: String,
    @SerialName("state")
    val state: String,
    @SerialName("businessArea")
    val businessArea: BusinessAreaDTO? = null,
    @SerialName("position")
    val position: PositionDTO,
    @SerialName("mapOverlayProhibited")
    val mapOverlayProhibited: BusinessAreaDTO? = null,
    @SerialName("types")
    val types: List<String>,
    @SerialName("appProperties")
    val appProperties: BranchPropertiesDTO? = null,
    @SerialName("openingInformation")
    val openingInformation: OpeningInformationDTO? = null,
    @SerialName("contactInfo")
    val contactInfo: ContactInfoDTO? = null
)
