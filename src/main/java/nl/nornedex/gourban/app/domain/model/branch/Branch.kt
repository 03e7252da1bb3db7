/*
 * Describes one branch: its id, code, name, state, map position, optional areas held as nested
 * coordinate lists, optional hours and optional contact details.
 */
package nl.nornedex.gourban.app.domain.model.branch

import nl.nornedex.gourban.app.domain.model.Position

data class Branch(
    val id: Int,
    val code: String,
    val name: String,
    val state: BranchState,
    val businessArea: BusinessArea?,
    val position: Position,
    val mapOverlayProhibited: BusinessArea?,
    val types: List<String>,
    val branchProperties: BranchProperties?,
    val businessHours: List<BusinessHourDay>?,
    val contactInfo: ContactInfo?
) {
    /**
     * The enum has one constant, but the types field holds plain strings.
     */
    enum class Type { COUNTRY }
}
