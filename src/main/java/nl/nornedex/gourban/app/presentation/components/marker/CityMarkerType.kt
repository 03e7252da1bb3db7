/*
 * Lists the two marker kinds that CityMarkerView maps to point icons.
 */
package nl.nornedex.gourban.app.presentation.components.marker

enum class CityMarkerType {
    CITY,
    LOCATION,
}
