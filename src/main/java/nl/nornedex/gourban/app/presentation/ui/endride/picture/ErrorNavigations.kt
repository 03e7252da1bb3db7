/*
 * Finishes the activity behind the context when there is one; otherwise nothing happens.
 */
package nl.nornedex.gourban.app.presentation.ui.endride.picture

import android.content.Context
import nl.nornedex.gourban.app.utils.context.getActivity

object ErrorNavigations {
    fun backToMap(context: Context) {
        context.getActivity()?.finish()
    }
}
