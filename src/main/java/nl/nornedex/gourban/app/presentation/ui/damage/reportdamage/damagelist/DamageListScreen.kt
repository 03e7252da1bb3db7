/*
 * Shows a white, scrolling list of vehicle parts from the view model and marks the part equal to
 * viewModel.selectedPart with green text and a check icon. Both row styles hand the tapped part
 * and the NavController to fragment.onPartSelected, which decides what happens next. Thin dividers
 * separate the rows.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage.damagelist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.textFieldOutline
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.white

@Composable
fun DamageListScreen(
    fragment: DamageListFragment,
    viewModel: DamageListViewModel,
    navController: NavController
) {
    // remember keeps the same list object across recompositions; since it is a snapshot state
    // list, parts added later by the view model's load still recompose the LazyColumn.
    val parts = remember {
        viewModel.parts
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = white
            )
    ) {
        // The selected row is found with ==, so VehiclePart's equals decides the match, and a null
        // selectedPart marks no row.
        itemsIndexed(
            parts
        ) { index, part ->
            if (viewModel.selectedPart == part) {
                SelectedDamageListItem(
                    title = part.title,
                    onClick = {
                        fragment.onPartSelected(part, navController)
                    }
                )
            } else {
                DamageListItem(
                    title = part.title,
                    onClick = {
                        fragment.onPartSelected(part, navController)
                    }
                )
            }
            // A divider is drawn only between rows: with three parts (lastIndex 2) dividers follow
            // indices 0 and 1, none follows the last, and an empty list draws nothing.
            if (index < parts.lastIndex) {
                Divider(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    color = textFieldOutline,
                    thickness = 1.dp
                )
            }
        }
    }
}

/**
 * Unselected row: 56dp tall and full width; clickable is applied before padding, so the horizontal
 * padding is part of the tap area.
 */
@Composable
private fun DamageListItem(title: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clickable(
                onClick = onClick
            )
            .padding(
                horizontal = 24.dp
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, style = typography.body1.copy(color = neutral90))
    }
}

@Composable
private fun SelectedDamageListItem(title: String, onClick: () -> Unit) {
    // Same layout as the unselected row, except SpaceBetween pushes the check icon to the right
    // edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clickable(
                onClick = onClick
            )
            .padding(
                horizontal = 24.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, style = typography.body1.copy(color = norneDexGreen))
        // A null contentDescription lets accessibility services skip the decorative icon.
        Icon(painter = painterResource(id = R.drawable.ic_check), contentDescription = null, tint = norneDexGreen)
    }
}
