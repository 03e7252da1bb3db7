/*
 * Parcelable country value whose display name is derived from its ISO code.
 */
package nl.nornedex.gourban.app.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Locale

@Parcelize
data class Country(
    val countryCode: String,
    val isoCode: String,
    val icon: Int,
    var name: String? = null
) : Parcelable {
    init {
        // Overrides any constructor-given name, localised to the default locale.
        name = Locale("", isoCode).getDisplayCountry(Locale.getDefault())
    }

}
