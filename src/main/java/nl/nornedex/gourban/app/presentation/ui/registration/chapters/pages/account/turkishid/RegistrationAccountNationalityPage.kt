/*
 * Renders the nationality step of the registration chapters as two checkable cards under a title
 * and subtitle, inside an animated, scrollable form. Both cards read and write the page model's
 * selectedItem. Pressing continue first hands the current choice to the chapters view model and
 * then asks the page model to save it. When the page model's navigate event fires, the chapters
 * view model moves to the next page, and the continue button stays disabled while isLoading is
 * true.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.components.card.CheckableCard
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.theme.Neutral70
import nl.nornedex.gourban.app.presentation.theme.Typography
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.Nationality
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel
import org.koin.androidx.compose.getViewModel

@Composable
fun RegistrationAccountNationalityPage(
    registrationChaptersViewModel: RegistrationChaptersViewModel,
    visible: Boolean,
    animated: Boolean,
    model: RegistrationAccountNationalityViewModel = getViewModel()
) {
    // Reading these states through delegates makes this composable recompose whenever the choice
    // or the loading flag changes, so the click handler and the button's enabled flag always use
    // current values.
    val selected by model.selectedItem
    val buttonLoading by model.isLoading

    // The page model only signals that its work is done, and advancing through the chapters stays
    // with the chapters view model.
    model.navigateToNextPageEvent.collect {
        registrationChaptersViewModel.navigateToNextPage()
    }

    ChapterAnimatedPage(visible, animated) {
        ScrollableFormComponent(
            iconRes = R.drawable.ic_arrow_forward,
            onClickFormButton = {
                registrationChaptersViewModel.onNationalityChosen(selected)
                model.onClickContinue()
            },
            stringRes = R.string.button_continue,
            enabled = !buttonLoading) {
            PageContent(model)
        }
    }
}

@Composable
private fun PageContent(model: RegistrationAccountNationalityViewModel) {
    // The state object itself is passed on, so each card reads its value and recomposes when
    // either card changes the selection.
    val selectedItem = model.selectedItem

    Spacer(modifier = Modifier.height(24.dp))
    Text(
        text = stringResource(R.string.registration_nationality_header_title),
        style = Typography.h1
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = stringResource(R.string.registration_nationality_header_subtitle),
        style = Typography.body1.copy(color = Neutral70)
    )
    // Extra spacing below the header only when a subtitle is shown
    if (stringResource(R.string.registration_nationality_header_subtitle).isNotEmpty()) {
        Spacer(modifier = Modifier.height(24.dp))
    }

    // Only the card equal to the selected value is checked, so the two cards act as a single
    // choice.
    CheckableCard(
        checked = selectedItem.value == Nationality.TURKISH,
        onClick = { model.setSelectedItem(Nationality.TURKISH) },
        modifier = Modifier.padding(24.dp),
        imageAlignment = Alignment.CenterEnd,
        content = turkishNationalityOption
    )
    Spacer(modifier = Modifier.height(24.dp))
    CheckableCard(
        checked = selectedItem.value == Nationality.NON_TURKISH,
        onClick = { model.setSelectedItem(Nationality.NON_TURKISH) },
        modifier = Modifier.padding(24.dp),
        imageAlignment = Alignment.CenterEnd,
        content = nonTurkishNationalityOption
    )
}
