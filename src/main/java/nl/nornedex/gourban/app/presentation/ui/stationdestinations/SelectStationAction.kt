/*
 * Click handler for choosing a destination station.
 */
package nl.nornedex.gourban.app.presentation.ui.stationdestinations

import android.content.Context
import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.utils.context.getActivity

/** Returns the tapped station to the ride as the screen's result and closes the screen. */
class SelectStationAction(private val context: Context) : (Pair<Branch, Any?>) -> Unit {
    /**
     * Only the station's id is returned, and it is set before finishing so the caller receives it.
     */
    override fun invoke(destination: Pair<Branch, Any?>) {
        setResult(context, destination.first.id)
        context.getActivity()?.finish()
    }
}
