/*
 * Enumerates five rental state actions; declaration order fixes each constant's ordinal.
 */
package nl.nornedex.gourban.app.data.network.model.rental

enum class RentalStateActionDTO {
    START,
    END,
    PARK,
    DRIVE,
    OPEN_TAILBOX,
}
