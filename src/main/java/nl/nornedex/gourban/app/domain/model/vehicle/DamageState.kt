/*
 * Lists six damage states as plain enum constants with no extra data.
 */
package nl.nornedex.gourban.app.domain.model.vehicle

enum class DamageState {
    NEW, APPROVED, IGNORED, UNDER_REPAIR, REPAIRED, UNKNOWN,
}
