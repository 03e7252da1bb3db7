/*
 * Shows a bottom-aligned help pop-up that offers two routes: a frequently-asked-questions entry
 * and a chat entry. Each entry is drawn as a 36 dp icon over a bold, centered caption. The card
 * keeps no state and acts only through its three callbacks: a tap outside calls onClose, while
 * faqOnClick and chatOnClick fire from the two entries. The two entries take their taps
 * differently, so the touch area of each is not the same.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.icon.ClickableIconComposable
import nl.nornedex.gourban.app.presentation.components.popup.PopUpComposable
import nl.nornedex.gourban.app.presentation.components.text.TextComposable
import nl.nornedex.gourban.app.presentation.theme.Typography
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.shapes

@Composable
fun HelpPopUpCard(
    onClose: () -> Unit,
    faqOnClick: () -> Unit,
    chatOnClick: () -> Unit,
    isVisible: Boolean,
    modifier: Modifier = Modifier
) {
    // A tap outside the card dismisses through onClose; the card has no close control of its own.
    PopUpComposable(visible = isVisible, onDismiss = onClose) {
        Card(
            modifier = modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(
                    start = 24.dp,
                    end = 24.dp,
                    bottom = 28.dp,
                ),
            shape = shapes.medium,
            elevation = mapElevation
        ) {
            Column(modifier = Modifier.padding(24.dp)) {
                Row {
                    // The 24 dp end padding keeps a long title from running up to the card's right
                    // edge.
                    TextComposable(
                        modifier = Modifier.padding(end = 24.dp),
                        text = stringResource(R.string.popup_How_can_we_help),
                        textStyle = Typography.h1
                    )
                }
                Spacer(modifier = Modifier.height(25.dp))
                Row {
                    // The clickable modifier covers the whole column, so a tap on the icon, the
                    // gap or the caption all reach faqOnClick.
                    Column(
                        modifier = Modifier.clickable { faqOnClick.invoke() },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            modifier = Modifier
                                .size(36.dp)
                                .align(Alignment.CenterHorizontally),
                            painter = painterResource(id = R.drawable.ic_frequently_asked_questions),
                            contentDescription = stringResource(id = R.string.popup_Frequently_asked_questions),
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        // The fixed 80 dp width wraps a long caption onto several centered lines
                        // and matches the width given to the chat column.
                        TextComposable(
                            modifier = Modifier
                                .width(80.dp),
                            text = stringResource(R.string.popup_Frequently_asked_questions),
                            textAlign = TextAlign.Center,
                            textStyle = Typography.caption_bold
                        )
                    }
                    Spacer(modifier = Modifier.width(24.dp))
                    // This column is not clickable. Only the icon inside it calls chatOnClick, so
                    // a tap on the caption below does nothing.
                    Column(
                        modifier = Modifier
                            .width(80.dp)
                    ) {
                        // This icon is given the theme's primary color as contentColor, whereas
                        // the FAQ image above is drawn with no tint.
                        ClickableIconComposable(
                            modifier = Modifier
                                .size(36.dp)
                                .align(Alignment.CenterHorizontally),
                            image = R.drawable.ic_chat,
                            contentDescription = stringResource(
                                id = R.string.popup_Chat_with_us
                            ),
                            onClick = chatOnClick,
                            contentColor = MaterialTheme.colors.primary
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        // No width is set on this caption; its 80 dp limit comes from the
                        // enclosing column.
                        TextComposable(
                            text = stringResource(R.string.popup_Chat_with_us),
                            textAlign = TextAlign.Center,
                            textStyle = Typography.caption_bold
                        )
                    }
                }
            }
        }
    }
}
