/*
 * Renders a marker view into a bitmap and adds it as a map style image.
 */
package unnamed

import android.view.View
import com.mapbox.maps.Style
import nl.nornedex.gourban.app.presentation.components.marker.DetailedVehicleMarkerType
import nl.nornedex.gourban.app.presentation.components.marker.DetailedVehicleMarkerView
import nl.nornedex.gourban.app.utils.toBitmap

object DetailedMarkerImage {
    /**
     * Sets the marker view to the type and selection, draws view into a bitmap and adds it to the
     * style under imageId.
     */
    fun addToStyle(
        markerView: DetailedVehicleMarkerView,
        type: DetailedVehicleMarkerType,
        selected: Boolean,
        view: View,
        style: Style,
        imageId: String
    ) {
        // The type must be set before drawing; otherwise the bitmap shows the state the view had
        // before. Any symbol layer whose icon image is imageId then draws this bitmap.
        markerView.setVehicleMarkerType(type, selected)
        style.addImage(imageId, view.toBitmap())
    }
}
