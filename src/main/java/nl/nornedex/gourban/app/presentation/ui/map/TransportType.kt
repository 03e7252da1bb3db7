/*
 * Pairs each transport mode with the lowercase string held in value.
 */
package nl.nornedex.gourban.app.presentation.ui.map

enum class TransportType(val value: String) {
    WALKING("walking"),
    DRIVING("driving")
}
