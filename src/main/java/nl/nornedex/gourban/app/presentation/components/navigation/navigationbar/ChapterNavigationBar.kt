/*
 * Draws the header of a multi-step flow. A 56 dp title row carries optional back and close
 * buttons, and under it each chapter gets a coloured bar with a label. The bars share the width
 * equally, so how many there are follows the chapters list. Each colour depends only on that
 * chapter's state.
 */
package nl.nornedex.gourban.app.presentation.components.navigation.navigationbar

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.domain.model.chapter.Chapter
import nl.nornedex.gourban.app.domain.model.chapter.ChapterState
import nl.nornedex.gourban.app.presentation.theme.neutral20
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.norneDexOrange
import nl.nornedex.gourban.app.presentation.theme.typography

/**
 * Title bar with optional back and close buttons, over one step bar per chapter: green when
 * finished or active, orange when pending, grey when not done.
 */
@Composable
fun ChapterNavigationBar(
    @StringRes textRes: Int,
    onBackClick: (() -> Unit)?,
    onCloseClick: (() -> Unit)?,
    chapters: List<Chapter>,
    backgroundColor: Color,
    elevation: Dp
) {
    // The title row and the bars sit on one Surface with the given background colour and
    // elevation.
    Surface(color = backgroundColor, elevation = elevation) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
            Box(Modifier.fillMaxWidth().height(56.dp)) {
                // A null onBackClick draws no button at all. The title stays centred because it is
                // aligned in the Box, not placed after the buttons. The button's content is
                // ComposableSingletonsChapterNavigationBar.lambda1.
                onBackClick?.let {
                    IconButton(onClick = it, modifier = Modifier.align(Alignment.CenterStart)) {
                        ComposableSingletonsChapterNavigationBar.lambda1()
                    }
                }
                Text(stringResource(textRes), Modifier.align(Alignment.Center), style = typography.h3)
                // The same rule applies at the end for close, whose content is
                // ComposableSingletonsChapterNavigationBar.lambda2.
                onCloseClick?.let {
                    IconButton(onClick = it, modifier = Modifier.align(Alignment.CenterEnd)) {
                        ComposableSingletonsChapterNavigationBar.lambda2()
                    }
                }
            }
            Row(Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
                // The 8 dp spacer goes only between bars, so n chapters get n−1 gaps; three
                // chapters share the row width less 16 dp.
                chapters.forEachIndexed { index, chapter ->
                    if (index > 0) Spacer(Modifier.width(8.dp))
                    // FINISHED and ACTIVE share the green, so the current step looks the same as
                    // completed ones. The when is exhaustive, so a new ChapterState needs a colour
                    // here.
                    val color = when (chapter.state) {
                        ChapterState.FINISHED, ChapterState.ACTIVE -> norneDexGreen
                        ChapterState.PENDING -> norneDexOrange
                        ChapterState.NOT_DONE -> neutral20
                    }
                    // weight(1f) gives every chapter the same width whatever its label length, and
                    // a long label wraps under its own bar.
                    Column(Modifier.weight(1f)) {
                        Box(Modifier.fillMaxWidth().height(4.dp).background(color, RoundedCornerShape(2.dp)))
                        Spacer(Modifier.height(8.dp))
                        // chapter.name is a string resource id, resolved here and centred under
                        // the bar.
                        Text(stringResource(chapter.name), style = typography.subtitle1, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
                    }
                }
            }
        }
    }
}
