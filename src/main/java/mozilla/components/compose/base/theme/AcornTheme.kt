package mozilla.components.compose.base.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The colors that Acorn adds to Material's [ColorScheme].
 */
class AcornColors(val success: Color)

/**
 * These two are chosen by AcornTheme from the system's dark setting. The private palette is public
 * so callers can pass it with acornPrivateColorScheme().
 */
private val lightColorPalette = AcornColors(success = Color(0xFF017A40))
private val darkColorPalette = AcornColors(success = Color(0xFF4ADE80))
val privateColorPalette = AcornColors(success = Color(0xFF54FFBD))

/**
 * The Material color scheme of private browsing.
 */
fun acornPrivateColorScheme() = darkColorScheme(
    primary = Color(0xFFC689FF),
    onPrimary = Color(0xFF20123A),
    surface = Color(0xFF342B4A),
    onSurface = Color(0xFFFBFBFE),
    onSurfaceVariant = Color(0xFFCFCFD8),
    error = Color(0xFFFF9AA2),
)

/** Spacing, in dp. */
class AcornSpace(val static200: Dp = 16.dp, val static300: Dp = 24.dp)

/** Layout values. */
class AcornLayout(val space: AcornSpace = AcornSpace())

/** Text styles. */
class AcornTypography(
    val headline7: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 24.sp, fontWeight = FontWeight.Medium),
    val body2: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
)

/**
 * Read outside any AcornTheme, this gives the light palette. A new provided value recomposes all
 * content under the provider, not only the readers.
 */
private val localAcornColors = staticCompositionLocalOf { lightColorPalette }

/**
 * The Acorn theme: [colors] for what it adds to Material and [materialColors] for Material,
 * by default light or dark as the system is.
 */
@Composable
fun AcornTheme(
    colors: AcornColors = if (isSystemInDarkTheme()) darkColorPalette else lightColorPalette,
    materialColors: ColorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(),
    content: @Composable () -> Unit,
) {
    // The provider wraps MaterialTheme so that content sees both the Acorn palette and the
    // Material scheme.
    CompositionLocalProvider(localAcornColors provides colors) {
        MaterialTheme(colorScheme = materialColors, content = content)
    }
}

/**
 * The values of the Acorn theme in force.
 */
object AcornTheme {
    /**
     * This is the palette of the nearest enclosing AcornTheme, or the light one without any.
     */
    val colors: AcornColors
        @Composable
        @ReadOnlyComposable
        get() = localAcornColors.current

    /**
     * Layout and typography are fixed values, the same under every theme.
     */
    val layout = AcornLayout()

    val typography = AcornTypography()
}

/** The color of success, from the Acorn palette in force. */
val ColorScheme.success: Color
    /**
     * The colour comes from the Acorn palette in force, whatever the receiver scheme holds.
     */
    @Composable
    @ReadOnlyComposable
    get() = AcornTheme.colors.success
