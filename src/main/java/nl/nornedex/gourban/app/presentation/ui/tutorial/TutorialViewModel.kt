/*
 * Holds the tutorial pages for one flow as Compose state, loaded once when the view model is
 * created.
 */
package nl.nornedex.gourban.app.presentation.ui.tutorial

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.TutorialUtil

class TutorialViewModel(
    tutorialFlow: TutorialFlow,
) : BaseViewModel() {
    val tutorialPages: MutableState<List<TutorialPageContent>> = mutableStateOf(emptyList())

    init {
        // Set in the constructor, so the list is already filled before the first composition.
        tutorialPages.value = TutorialUtil.getTutorialPages(tutorialFlow)
    }
}
