/*
 * Wraps a list of branches in one value.
 */
package nl.nornedex.gourban.app.domain.model.branch

data class BillableBranch(
    val branches: List<Branch>
)
