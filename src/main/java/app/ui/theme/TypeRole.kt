package app.ui.theme

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * The text roles of the type scale. [baseSize] is the role's size at the default category (index 3
 * of [TypeScale.regularSizes]); [lineHeight] and [weight] follow the matching DesignTokens sizes.
 */
enum class TypeRole(val baseSize: TextUnit, val lineHeight: TextUnit, val weight: FontWeight) {
    largeTitle(34.sp, 41.sp, FontWeight.Normal),
    title(28.sp, 34.sp, FontWeight.Normal),
    title2(22.sp, 28.sp, FontWeight.Normal),
    title3(20.sp, 25.sp, FontWeight.Normal),
    headline(17.sp, 22.sp, FontWeight.SemiBold),
    body(17.sp, 22.sp, FontWeight.Normal),
    callout(16.sp, 21.sp, FontWeight.Normal),
    subheadline(15.sp, 20.sp, FontWeight.Normal),
    footnote(13.sp, 18.sp, FontWeight.Normal),
    caption(12.sp, 16.sp, FontWeight.Normal),
    caption2(11.sp, 13.sp, FontWeight.Normal);

    /** The unscaled font size. */
    val fontSize: TextUnit
        get() = baseSize
}

/** The text size categories, from extra small to the largest accessibility size; index 3 is the default. */
enum class SizeCategory {
    extraSmall,
    small,
    medium,
    large,
    extraLarge,
    extraExtraLarge,
    extraExtraExtraLarge,
    accessibilityMedium,
    accessibilityLarge,
    accessibilityExtraLarge,
    accessibilityExtraExtraLarge,
    accessibilityExtraExtraExtraLarge;

    companion object {
        val all: List<SizeCategory> = entries
    }
}
