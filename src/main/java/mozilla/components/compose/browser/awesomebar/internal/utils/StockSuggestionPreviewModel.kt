package mozilla.components.compose.browser.awesomebar.internal.utils

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import mozilla.components.feature.awesomebar.optimizedsuggestions.ChangePercent

/**
 * The parameters of one stock suggestion in a preview.
 */
internal data class StockSuggestionPreviewModel(
    val ticker: String,
    val name: String,
    val index: String,
    val lastPrice: String,
    val changePercent: ChangePercent,
    val onClick: () -> Unit = {},
)

/**
 * A rising, a falling and an unchanged stock suggestion for the previews.
 */
internal class StockSuggestionDataProvider : PreviewParameterProvider<StockSuggestionPreviewModel> {
    // There is one sample of each ChangePercent kind. Prices are display text with their currency
    // sign, so previews show them unparsed.
    override val values = sequenceOf(
        StockSuggestionPreviewModel("VOO", "Vanguard S&P 500 ETF", "NYSEARCA", "$612.37", ChangePercent.Positive("+1.52")),
        StockSuggestionPreviewModel("AAPL", "Apple Inc.", "NASDAQ", "$229.87", ChangePercent.Negative("-0.84")),
        StockSuggestionPreviewModel("KO", "The Coca-Cola Company", "NYSE", "$68.10", ChangePercent.Neutral),
    )
}
