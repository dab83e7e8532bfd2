package app.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

/**
 * The theme for one book: an accent color, a fallback hue, a reading typeface and
 * a heading design.
 */
class Theme @JvmOverloads constructor(
    val accent: Color = Color.Unspecified,
    /** Raw fallback hue; it is normalized into the [seededFallbackHue] property. */
    seededFallbackHue: Double = 0.62,
    val headingDesign: CoverFont = CoverFont.Neutral
) {
    val readingTypeface: ReadingTypeface = ReadingTypeface()

    /** The family of display text (titles), after [headingDesign]. */
    val displayFontFamily: FontFamily
        get() = when (headingDesign) {
            CoverFont.Literary -> FontFamily.Serif
            CoverFont.Modern, CoverFont.Neutral -> FontFamily.SansSerif
            CoverFont.Typewriter -> FontFamily.Monospace
        }

    /** The fallback hue wrapped into [0, 1); a non-finite seed (NaN/∞) becomes 0.62. */
    val seededFallbackHue: Double = if (seededFallbackHue.isFinite()) {
        ((seededFallbackHue % 1.0) + 1.0) % 1.0
    } else {
        // Same value as the constructor default, so NaN or infinity behaves like an omitted seed.
        0.62
    }

    /**
     * Compares the normalized hue, so seeds 1.25, 0.25 and -0.75 all store 0.25 and give equal
     * themes.
     */
    override fun equals(other: Any?): Boolean =
        other is Theme && other.accent == accent &&
            other.seededFallbackHue == seededFallbackHue &&
            other.readingTypeface == readingTypeface &&
            other.headingDesign == headingDesign

    /**
     * Uses the same four fields as equals.
     */
    override fun hashCode(): Int =
        listOf(accent, seededFallbackHue, readingTypeface, headingDesign).hashCode()

    override fun toString(): String =
        "Theme(accent=$accent, seededFallbackHue=$seededFallbackHue, readingTypeface=$readingTypeface, headingDesign=$headingDesign)"
}
