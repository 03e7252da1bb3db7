/*
 * Lists the four states a chapter can be in.
 */
package nl.nornedex.gourban.app.domain.model.chapter

enum class ChapterState {
    ACTIVE, FINISHED, NOT_DONE, PENDING
}
