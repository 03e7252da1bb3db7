/*
 * A ConstraintLayout marker with a point icon chosen by CityMarkerType and a name label set by
 * setText; a new view starts as a CITY marker.
 */
package nl.nornedex.gourban.app.presentation.components.marker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.databinding.LayoutCityMarkerBinding

class CityMarkerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    val binding = LayoutCityMarkerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Must stay below the binding property: Kotlin runs initializers in declaration order, so
     * binding is set before this call uses it.
     */
    init {
        setCityMarkerType(CityMarkerType.CITY)
    }

    /**
     * Only swaps the icon drawable; the label text is left as it was.
     */
    fun setCityMarkerType(cityMarkerType: CityMarkerType) {
        when (cityMarkerType) {
            CityMarkerType.CITY -> {
                binding.markerIcon.setImageResource(R.drawable.ic_city_marker_point)
            }

            CityMarkerType.LOCATION -> {
                binding.markerIcon.setImageResource(R.drawable.ic_location_marker_point)
            }
        }
    }

    fun setText(text: String) {
        binding.cityName.text = text
    }
}
