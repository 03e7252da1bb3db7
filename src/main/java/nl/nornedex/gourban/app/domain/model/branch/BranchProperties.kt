/*
 * Carries optional extra branch data; the image string may be null.
 */
package nl.nornedex.gourban.app.domain.model.branch

data class BranchProperties(
    val branchImage: String?
)
