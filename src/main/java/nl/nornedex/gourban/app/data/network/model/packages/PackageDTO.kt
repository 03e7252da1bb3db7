package nl.nornedex.gourban.app.data.network.model.packages

import kotlinx.serialization.Serializable

@Serializable
data class PackageDTO(
    val type: String,
    val branchId: Int,
    val value: Double? = null,
    val code: String,
    val name: String? = null,
    val description: String? = null,
    val price: Double,
    val invoiceDescription: String,
    val highlight: Boolean? = null,
    val currency: String,
    val initialPackage: Boolean? = null,
    val discounted: Boolean? = null,
    val signup: Boolean? = null,
    val customProperties: CustomProperties? = null,
)
