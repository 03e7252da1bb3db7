/*
 * Lists the two states a branch can be in.
 */
package nl.nornedex.gourban.app.domain.model.branch

enum class BranchState {
    OPERATIONAL,
    NONOPERATIONAL
}
