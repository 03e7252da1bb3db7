/*
 * Picks the header wording for first-time or updated terms.
 */
package nl.nornedex.gourban.app.presentation.ui.terns

enum class TermsFlow {
    NOT_ACCEPTED, UPDATED
}
