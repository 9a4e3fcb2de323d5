/*
 * Checks the stock suggestion row drawn in the private Acorn theme under Robolectric with native
 * graphics: its change text and colour, its spoken sentence, its tap handling, and that both
 * previews render. Each test shows the row once through showRow. Because parts and change are
 * Compose state, assigning them mid-test recomposes the row before the next assertion reads it.
 * clicks counts calls of the row's onClick, and the preview test reaches the preview functions by
 * reflection.
 */
package mozilla.components.compose.browser.awesomebar.internal.optimizedsuggestions

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.reflect.getDeclaredComposableMethod
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import mozilla.components.compose.base.theme.AcornTheme
import mozilla.components.compose.base.theme.acornPrivateColorScheme
import mozilla.components.compose.base.theme.privateColorPalette
import mozilla.components.compose.browser.awesomebar.R
import mozilla.components.compose.browser.awesomebar.internal.utils.StockSuggestionDataProvider
import mozilla.components.compose.browser.awesomebar.internal.utils.StockSuggestionPreviewModel
import mozilla.components.feature.awesomebar.optimizedsuggestions.ChangePercent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StockSuggestionTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    /**
     * Built lazily, so a test's first use creates and resumes the activity; each setContent call
     * then replaces what it shows.
     */
    private val activity by lazy { Robolectric.buildActivity(ComponentActivity::class.java).setup().get() }
    /**
     * The order is ticker, name, index, price, matching the first four arguments of
     * StockSuggestion in showRow.
     */
    private var parts by mutableStateOf(listOf("VOO", "Vanguard", "NYSE", "$1"))
    private var change by mutableStateOf<ChangePercent>(ChangePercent.Positive("+1.5"))
    private var clicks = 0

    /**
     * Uses the private palette and scheme, so the first test can take its expected colours from
     * the same objects.
     */
    private fun showRow() = activity.setContent {
        AcornTheme(colors = privateColorPalette, materialColors = acornPrivateColorScheme()) {
            StockSuggestion(parts[0], parts[1], parts[2], parts[3], change, { clicks++ }, Modifier.testTag("row"))
        }
    }

    @Test
    fun `the change shows as given, in the colour of its direction on the circle too`() {
        showRow()
        val scheme = acornPrivateColorScheme()
        for ((value, text, color) in listOf(
            Triple(ChangePercent.Positive("+1.5"), "+1.5%", privateColorPalette.success),
            Triple(ChangePercent.Negative("-0.8"), "-0.8%", scheme.error),
            Triple(ChangePercent.Neutral, "0.00%", scheme.onSurfaceVariant),
        )) {
            change = value
            composeRule.onNodeWithText(text, useUnmergedTree = true).assertExists()
            // The substring "VOO." matches the description that starts with the ticker; its bounds
            // give the texts' left edge and vertical centre.
            val texts = composeRule.onNodeWithContentDescription("VOO.", substring = true, useUnmergedTree = true)
                .fetchSemanticsNode().boundsInWindow
            val view = activity.window.decorView
            // Draws the whole window into an ARGB bitmap so exact pixel colours can be compared
            // with toArgb values.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // Samples the row at the texts' vertical centre, from x = 0 up to their left edge,
            // where the coloured circle sits.
            val besideTexts = (0 until texts.left.toInt()).map { bitmap.getPixel(it, texts.center.y.toInt()) }
            // The expected text is the failure message, so a failure names the case.
            assertTrue(text, color.toArgb() in besideTexts)
        }
    }

    @Test
    fun `the row is read as one sentence that follows each of its parts`() {
        showRow()
        // The expected sentence joins ticker, direction, name, index and price with ". ".
        fun assertSentence(direction: String) = composeRule
            .onNodeWithContentDescription("${parts[0]}. $direction. ${parts[1]}. ${parts[2]}. ${parts[3]}").assertExists()
        // The direction strings take the magnitude without its sign, so "+1.5" is read as "1.5".
        assertSentence(activity.getString(R.string.mozac_browser_awesomebar_stock_suggestion_increase, "1.5"))
        change = ChangePercent.Negative("-0.8")
        assertSentence(activity.getString(R.string.mozac_browser_awesomebar_stock_suggestion_decrease, "0.8"))
        change = ChangePercent.Neutral
        val noChange = activity.getString(R.string.mozac_browser_awesomebar_stock_suggestion_no_change)
        assertSentence(noChange)
        // Replaces each part in turn with "changed", so a sentence that ignored any part would
        // fail.
        for (index in parts.indices) {
            parts = parts.toMutableList().apply { set(index, "changed") }
            assertSentence(noChange)
        }
    }

    @Test
    fun `a tap on the row's divider calls onClick once`() {
        showRow()
        // Taps the bottom centre of the row tagged in showRow.
        composeRule.onNodeWithTag("row").performTouchInput { click(bottomCenter) }
        assertEquals(1, clicks)
    }

    @Test
    fun `the previews render every sample`() {
        // Turns "StockSuggestionTest" into "StockSuggestionKt", the class that holds the file's
        // top-level composables.
        val file = Class.forName(javaClass.name.replace("Test", "Kt"))
        for (name in listOf("StockSuggestionPreview", "StockSuggestionPreviewPrivate")) {
            val preview = file.getDeclaredComposableMethod(name, StockSuggestionPreviewModel::class.java)
            // Makes the method callable even if the previews are private.
            preview.asMethod().isAccessible = true
            for (sample in StockSuggestionDataProvider().values) {
                // The receiver is null because the method is static; the sample is passed as the
                // preview's parameter.
                activity.setContent { preview.invoke(currentComposer, null, sample) }
                composeRule.onNodeWithContentDescription("${sample.name}. ${sample.index}. ${sample.lastPrice}", substring = true)
                    .assertExists()
            }
        }
    }
}
