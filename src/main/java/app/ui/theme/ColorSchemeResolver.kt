package app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/** Resolves the colors from the dark or the light scheme; the dark one comes first. */
class ColorSchemeResolver(@JvmField val darkSpec: ColorScheme, @JvmField val lightSpec: ColorScheme) : ColorsProvider {

    override fun resolve(dark: Boolean, accessibility: AccessibilityPolicy): TypecaseColors {
        val spec = if (dark) this.darkSpec else this.lightSpec
        // dark, badgeStroke, the glass fields and the solid fields come from the accessibility
        // palette. The rest come from the chosen spec.
        val accessibilityColors = UiHelpers.createPalette(dark, accessibility)

        val secondary = spec.onSurfaceVariant.copy(alpha = 0.6f)
        val tertiary = spec.surfaceContainerHigh.copy(alpha = Color(DesignTokens.groupedSurfaceColors.light.toULong()).alpha)
        val quaternary = spec.onSurface.copy(alpha = 0.1f)

        // outlineVariant fills both stroke and separator, and this provider always sets onColour to false.
        return TypecaseColors(
                accessibilityColors.dark,
                spec.background.packed,
                spec.onSurface.packed,
                spec.onSurfaceVariant.packed,
                secondary.packed,
                spec.surfaceVariant.packed,
                spec.outlineVariant.packed,
                accessibilityColors.badgeStroke,
                tertiary.packed,
                accessibilityColors.glass,
                accessibilityColors.glassShade,
                accessibilityColors.glassLabel,
                accessibilityColors.glassStroke,
                accessibilityColors.solidFill,
                accessibilityColors.solidLabel,
                quaternary.packed,
                spec.surfaceContainerLowest.packed,
                spec.surfaceContainerHighest.packed,
                spec.outlineVariant.packed,
                false
        )
    }

    /** The color as the packed long that TypecaseColors holds. */
    private val Color.packed: Long
        get() = value.toLong()
}
