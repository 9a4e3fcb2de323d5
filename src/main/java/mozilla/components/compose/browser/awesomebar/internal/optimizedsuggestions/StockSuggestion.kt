/*
 * Draws one stock suggestion row for the awesomebar: a round trend badge, then a text block with
 * the ticker and name over the index, and the last price over the change percent on the right. The
 * ChangePercent case drives three things, through the private helpers that StockSuggestion calls
 * before layout: the badge glyph, the colour shared by the badge and the change text, and a
 * localized phrase for screen readers. The text block exposes one joined description instead of
 * its four separate texts. Two previews render the row from StockSuggestionDataProvider, one in
 * light and dark themes and one in the private palette.
 */
package mozilla.components.compose.browser.awesomebar.internal.optimizedsuggestions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import mozilla.components.compose.base.theme.AcornTheme
import mozilla.components.compose.base.theme.acornPrivateColorScheme
import mozilla.components.compose.base.theme.privateColorPalette
import mozilla.components.compose.base.theme.success
import mozilla.components.compose.browser.awesomebar.internal.utils.StockSuggestionDataProvider
import mozilla.components.compose.browser.awesomebar.internal.utils.StockSuggestionPreviewModel
import mozilla.components.feature.awesomebar.optimizedsuggestions.ChangePercent
import mozilla.components.ui.icons.R

/**
 * The whole row, divider included, is one click target for onClick. The strings are shown exactly
 * as passed, and the only formatting added is the "%" after the change value.
 */
@Suppress("MagicNumber")
@Composable
internal fun StockSuggestion(
    ticker: String,
    name: String,
    index: String,
    lastPrice: String,
    changePercent: ChangePercent,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surface)
            .clickable(onClick = onClick),
    ) {
        Row(
            modifier = Modifier
                .padding(vertical = AcornTheme.layout.space.static300, horizontal = AcornTheme.layout.space.static200),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The colour and description are worked out once here and shared by the badge and the
            // text below. For a value such as "+1.23", the displayed text becomes "+1.23%".
            val changePercentColor = getChangePercentColor(changePercent)
            val changeDescription = getChangeDescription(changePercent)
            val changePercentText = "${changePercent.value}%"
            StocksSuggestionIcon(changePercent, changePercentColor)

            // Keyed on all five inputs, so the joined string is rebuilt only when one of them
            // changes. With ticker XYZ, name Xyz Corp, index IDX and price 10.00, it yields "XYZ.
            // <change phrase>. Xyz Corp. IDX. 10.00".
            val accessibilityContentDescription = remember(
                ticker,
                changeDescription,
                name,
                index,
                lastPrice,
            ) {
                "$ticker. $changeDescription. $name. $index. $lastPrice"
            }
            // clearAndSetSemantics discards the semantics of every Text inside this column, so
            // accessibility services announce only the joined string. The badge sits outside this
            // column and its icon has a null description.
            Column(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .clearAndSetSemantics {
                        contentDescription = accessibilityContentDescription
                    },
            ) {
                Row {
                    val baseStyle = AcornTheme.typography.headline7.toSpanStyle()
                    // Both spans share the headline7 style but use different colours. The " · "
                    // separator is appended inside the ticker span, so it takes the onSurface
                    // colour rather than the name's variant colour.
                    val headlineText = buildAnnotatedString {
                        withStyle(
                            baseStyle.copy(
                                color = MaterialTheme.colorScheme.onSurface,
                            ),
                        ) {
                            append("$ticker · ")
                        }
                        withStyle(
                            baseStyle.copy(
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            ),
                        ) {
                            append(name)
                        }
                    }
                    // The weight makes this text take only the width left after the price, which
                    // is measured first at its natural size. A long name is therefore cut with an
                    // ellipsis on one line, and the price always stays visible. The end padding
                    // keeps a 16dp gap before the price.
                    Text(
                        text = headlineText,
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 16.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Text(
                        text = lastPrice,
                        color = MaterialTheme.colorScheme.onSurface,
                        maxLines = 1,
                        style = AcornTheme.typography.headline7,
                    )
                }
                // This row mirrors the first one: the index shrinks and ellipsizes, while the
                // change text keeps its natural width. As a result, the price and the change line
                // up on the right edge.
                Row {
                    Text(
                        text = index,
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 16.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AcornTheme.typography.body2,
                    )
                    Text(
                        text = changePercentText,
                        color = changePercentColor,
                        maxLines = 1,
                        style = AcornTheme.typography.headline7,
                    )
                }
            }
        }
        // The divider sits in the outer column, outside the padded row, so it spans the full width
        // under each suggestion.
        HorizontalDivider(
            color = MaterialTheme.colorScheme.outlineVariant,
        )
    }
}

/**
 * The badge is a 32dp circle filled with the change colour. Positive and Negative show an up or
 * down trend arrow tinted onPrimary. Neutral shows no arrow and instead draws a flat 20dp by 2dp
 * bar.
 */
@Composable
@Suppress("MagicNumber")
private fun StocksSuggestionIcon(changePercent: ChangePercent, changePercentColor: Color, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(changePercentColor),
        contentAlignment = Alignment.Center,
    ) {
        if (changePercent != ChangePercent.Neutral) {
            Icon(
                painter = when (changePercent) {
                    is ChangePercent.Positive -> painterResource(
                        R.drawable.mozac_ic_arrow_trending_24,
                    )

                    is ChangePercent.Negative -> painterResource(
                        R.drawable.mozac_ic_arrow_trending_down_24,
                    )
                },
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onPrimary,
            )
        } else {
            // Show a divider for neutral change.
            HorizontalDivider(
                modifier = Modifier.width(20.dp),
                thickness = 2.dp,
                color = MaterialTheme.colorScheme.onPrimary,
            )
        }
    }
}

/**
 * The same colour fills the badge and tints the change text, so the two always agree: success for
 * a rise, error for a fall, onSurfaceVariant for no change.
 */
@Composable
private fun getChangePercentColor(changePercent: ChangePercent) = when (changePercent) {
    is ChangePercent.Positive -> MaterialTheme.colorScheme.success
    is ChangePercent.Negative -> MaterialTheme.colorScheme.error
    is ChangePercent.Neutral -> MaterialTheme.colorScheme.onSurfaceVariant
}

/**
 * For a rise or fall, the value passes into the string resource with its first character removed.
 * For example, "-0.50" becomes "0.50", so the sign is left to the increase or decrease wording.
 * Neutral uses a fixed string that takes no value.
 */
@Composable
private fun getChangeDescription(changePercent: ChangePercent) = when (changePercent) {
    is ChangePercent.Positive -> stringResource(
        mozilla.components.compose.browser.awesomebar.R.string.mozac_browser_awesomebar_stock_suggestion_increase,
        changePercent.value.drop(1),
    )

    is ChangePercent.Negative -> stringResource(
        mozilla.components.compose.browser.awesomebar.R.string.mozac_browser_awesomebar_stock_suggestion_decrease,
        changePercent.value.drop(1),
    )

    is ChangePercent.Neutral -> stringResource(
        mozilla.components.compose.browser.awesomebar.R.string.mozac_browser_awesomebar_stock_suggestion_no_change,
    )
}

/**
 * Renders the row once for each model from StockSuggestionDataProvider, in both light and dark
 * themes, wrapped in a Surface.
 */
@PreviewLightDark
@Composable
private fun StockSuggestionPreview(
    @PreviewParameter(StockSuggestionDataProvider::class) stockSuggestionPreviewModel: StockSuggestionPreviewModel,
) {
    AcornTheme {
        Surface {
            with(stockSuggestionPreviewModel) {
                StockSuggestion(
                    ticker = ticker,
                    name = name,
                    index = index,
                    lastPrice = lastPrice,
                    changePercent = changePercent,
                    onClick = onClick,
                )
            }
        }
    }
}

/**
 * Renders the same provider data with the private palette and private Material colour scheme. This
 * checks that the success, error and surface colours still read well in that mode.
 */
@Preview
@Composable
private fun StockSuggestionPreviewPrivate(
    @PreviewParameter(StockSuggestionDataProvider::class) stockSuggestionPreviewModel: StockSuggestionPreviewModel,
) {
    AcornTheme(
        colors = privateColorPalette,
        materialColors = acornPrivateColorScheme(),
    ) {
        Surface {
            with(stockSuggestionPreviewModel) {
                StockSuggestion(
                    ticker = ticker,
                    name = name,
                    index = index,
                    lastPrice = lastPrice,
                    changePercent = changePercent,
                    onClick = onClick,
                )
            }
        }
    }
}
