/*
 * Holds one purchasable rental package as a Serializable value and, inside Compose UI, formats how
 * far its price falls below its optional value as a percentage. A companion builds a fixed sample
 * instance.
 */
package nl.nornedex.gourban.app.domain.model.packages

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import java.io.Serializable
import kotlin.math.roundToInt

data class RentalPackage(
    val type: String,
    val branchId: Int,
    val value: Double?,
    val code: String,
    val name: String?,
    val description: String?,
    val price: Double,
    val invoiceDescription: String,
    val highlight: Boolean?,
    val currency: String,
    val initialPackage: Boolean?,
    val discounted: Boolean?,
    val signup: Boolean?,
    val packageType: PackageType,
    val bulletPoints: List<String>,
) : Serializable {

    /**
     * Marked composable only because the suffix comes from stringResource, so it can run only
     * during composition.
     */
    @Composable
    fun calculatePercentage(): String {
        // A package without a value shows no percentage at all.
        val value = this.value ?: return ""
        // With the sample's value 123.25 and price 99.95: 1 − 0.811 = 0.189, times 100 gives 18.9,
        // which rounds to 19.
        val percentage = (1 - price / value).times(100).roundToInt()
        return percentage.toString() + stringResource(R.string.percentage)
    }

    companion object {
        /**
         * Its value and price produce 19 in calculatePercentage.
         */
        fun getDummy() = RentalPackage(
            type = "Package",
            branchId = 2,
            value = 123.25,
            code = "GO-CRAZY",
            name = "GO CRAZY",
            description = "Bespaar 19%",
            price = 99.95,
            invoiceDescription = "GO CRAZY - EUR 123,25 tegoed",
            highlight = false,
            currency = "EUR",
            initialPackage = false,
            discounted = false,
            signup = false,
            packageType = PackageType.TOP_UP_PACKAGE,
            bulletPoints = listOf("bulletpoint 1", "bulletpoint 2")
        )
    }
}
