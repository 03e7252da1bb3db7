/*
 * Draws a vehicle marker from a background image and an indicator image inside one reused
 * ConstraintLayout. setVehicleMarkerType is the only entry point: it first hides the 45 km
 * indicator and guidelines, then picks the indicator, tint and background for the given type and
 * selection state. The view keeps whatever the last call set, so each branch other than UNKNOWN
 * sets the indicator image, its tint or cleared tint, and the background anew, while UNKNOWN
 * changes nothing.
 */
package nl.nornedex.gourban.app.presentation.components.marker

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.databinding.LayoutDetailedVehicleMarkerBinding

class DetailedVehicleMarkerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this view; the
     * binding gives typed access to background, vehicleImage, indicator45km and both guidelines.
     */
    val binding =
        LayoutDetailedVehicleMarkerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The background drawable and indicator image are set again on every call, so the same view
     * can be switched between types and selection states. For an unselected SCOOTER, the indicator
     * is tinted white on the plain scooter background; when selected, it is tinted nornedex_green
     * on the selected background.
     */
    fun setVehicleMarkerType(
        detailedVehicleMarkerType: DetailedVehicleMarkerType,
        selected: Boolean,
    ) {
        // Hides the 45 km indicator and its guidelines before the branch runs, so a view last set
        // to SCOOTER_45 and now set to MOPED loses them; only the two SCOOTER_45 branches show
        // them again. UNKNOWN skips this reset and keeps whatever visibility was there.
        if (detailedVehicleMarkerType != DetailedVehicleMarkerType.UNKNOWN) {
            binding.indicator45km.visibility = View.GONE
            binding.horizontalGuideline.visibility = View.GONE
            binding.verticalGuideline.visibility = View.GONE
        }
        // Example: a call with (SCOOTER_45, false) shows the top-case indicator tinted white on
        // the plain scooter background with the 45 km views visible; a later call with (MOPED,
        // true) hides those views at the reset, keeps the top-case image, and switches to the
        // selected background and a nornedex_green tint.
        when (detailedVehicleMarkerType) {
            DetailedVehicleMarkerType.SCOOTER -> {
                binding.vehicleImage.setImageResource(R.drawable.ic_marker_indicator_scooter)
                if (selected) {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_scooter_background_selected)
                    binding.vehicleImage.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.nornedex_green
                        ), PorterDuff.Mode.SRC_IN
                    )
                } else {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_scooter_background)
                    binding.vehicleImage.setColorFilter(
                        ContextCompat.getColor(context, R.color.white),
                        PorterDuff.Mode.SRC_IN
                    )
                }
            }

            // Both discounted kinds share one branch: the discount indicator over the scooter
            // backgrounds. Clearing the colour filter matters because the view is reused;
            // otherwise a white or green tint from an earlier plain-type call would stay on the
            // discount image.
            DetailedVehicleMarkerType.SCOOTER_DISCOUNTED, DetailedVehicleMarkerType.MOPED_DISCOUNTED -> {
                binding.vehicleImage.setImageResource(R.drawable.ic_marker_indicator_discount)
                binding.vehicleImage.clearColorFilter()
                if (selected) {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_scooter_background_selected)
                } else {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_scooter_background)
                }
            }

            // Same indicator image, tints and backgrounds as MOPED; the only difference is that
            // the 45 km views are made visible afterwards.
            DetailedVehicleMarkerType.SCOOTER_45 -> {
                binding.vehicleImage.setImageResource(R.drawable.ic_marker_indicator_scooter_top_case)
                if (selected) {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_scooter_background_selected)
                    binding.vehicleImage.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.nornedex_green
                        ), PorterDuff.Mode.SRC_IN
                    )
                } else {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_scooter_background)
                    binding.vehicleImage.setColorFilter(
                        ContextCompat.getColor(context, R.color.white),
                        PorterDuff.Mode.SRC_IN
                    )
                }

                // Runs after the reset at the top of the method, so these three views end up
                // visible for this type whatever the previous call left.
                binding.indicator45km.visibility = View.VISIBLE
                binding.horizontalGuideline.visibility = View.VISIBLE
                binding.verticalGuideline.visibility = View.VISIBLE
            }

            // Untinted discount image like the other discounted kinds, plus the 45 km views;
            // selection only swaps the scooter background.
            DetailedVehicleMarkerType.SCOOTER_45_DISCOUNTED -> {
                binding.vehicleImage.setImageResource(R.drawable.ic_marker_indicator_discount)
                binding.vehicleImage.clearColorFilter()
                if (selected) {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_scooter_background_selected)
                } else {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_scooter_background)
                }
                binding.indicator45km.visibility = View.VISIBLE
                binding.horizontalGuideline.visibility = View.VISIBLE
                binding.verticalGuideline.visibility = View.VISIBLE
            }

            // Uses the top-case indicator and scooter backgrounds shared with SCOOTER_45, but
            // leaves the 45 km views hidden by the reset above.
            DetailedVehicleMarkerType.MOPED -> {
                binding.vehicleImage.setImageResource(R.drawable.ic_marker_indicator_scooter_top_case)
                if (selected) {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_scooter_background_selected)
                    binding.vehicleImage.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.nornedex_green
                        ), PorterDuff.Mode.SRC_IN
                    )
                } else {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_scooter_background)
                    binding.vehicleImage.setColorFilter(
                        ContextCompat.getColor(context, R.color.white),
                        PorterDuff.Mode.SRC_IN
                    )
                }
            }

            // E-bike family: the selected tint is e_bike_blue rather than nornedex_green, paired
            // with the e-bike backgrounds; unselected stays white.
            DetailedVehicleMarkerType.E_BIKE -> {
                binding.vehicleImage.setImageResource(R.drawable.ic_marker_indicator_e_bike)
                if (selected) {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_e_bike_background_selected)
                    binding.vehicleImage.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.e_bike_blue
                        ), PorterDuff.Mode.SRC_IN
                    )
                } else {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_e_bike_background)
                    binding.vehicleImage.setColorFilter(
                        ContextCompat.getColor(context, R.color.white),
                        PorterDuff.Mode.SRC_IN
                    )
                }
            }

            // Discount image in its own colours, cleared of any earlier tint, on the e-bike
            // backgrounds.
            DetailedVehicleMarkerType.E_BIKE_DISCOUNTED -> {
                binding.vehicleImage.setImageResource(R.drawable.ic_marker_indicator_discount)
                binding.vehicleImage.clearColorFilter()
                if (selected) {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_e_bike_background_selected)
                } else {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_e_bike_background)
                }
            }

            // Car family: selected markers tint the car indicator car_orange on the selected car
            // background; unselected markers tint it white.
            DetailedVehicleMarkerType.CAR -> {
                binding.vehicleImage.setImageResource(R.drawable.ic_marker_indicator_car)
                if (selected) {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_car_background_selected)
                    binding.vehicleImage.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.car_orange
                        ), PorterDuff.Mode.SRC_IN
                    )
                } else {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_car_background)
                    binding.vehicleImage.setColorFilter(
                        ContextCompat.getColor(context, R.color.white),
                        PorterDuff.Mode.SRC_IN
                    )
                }
            }

            // Untinted discount image on the car backgrounds; selection only changes the
            // background.
            DetailedVehicleMarkerType.CAR_DISCOUNTED -> {
                binding.vehicleImage.setImageResource(R.drawable.ic_marker_indicator_discount)
                binding.vehicleImage.clearColorFilter()
                if (selected) {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_car_background_selected)
                } else {
                    binding.background.setImageResource(R.drawable.ic_detailed_vehicle_marker_car_background)
                }
            }

            // Changes nothing: images, tint and the 45 km views keep the values from the previous
            // call, or the inflated layout's defaults on a fresh view.
            DetailedVehicleMarkerType.UNKNOWN -> {}
        }
    }
}
