/*
 * Pairs chapter states with a page callback; condition defaults to always true.
 */
package nl.nornedex.gourban.app.domain.model.chapter

data class Page(
    val chaptersState: List<ChapterState>,
    val hasBackButton: Boolean = true,
    val condition: () -> Boolean = { true },
    val onShowPage: () -> Unit
)
