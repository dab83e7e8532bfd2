@file:JvmName("ThemeSurface")

package app.ui.theme

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource

import app.library.ui.ScreenEffectLambda
import app.session.ScreenLambda

import com.jallaza.colophon.DefaultValueSupplier

// The composition locals that a ThemeSurface provides to its content.
// Each local gets its own supplier, selected by the number passed in.

/** The theme of the surface. */
@Suppress("UNCHECKED_CAST")
val LocalTheme: ProvidableCompositionLocal<Theme> = staticCompositionLocalOf(DefaultValueSupplier(15) as () -> Theme)

/** The accent color. */
val LocalAccentColor: ProvidableCompositionLocal<Color> = staticCompositionLocalOf(SurfaceColorFactory)

/** The colors resolved for the surface. */
@Suppress("UNCHECKED_CAST")
val ColorsLocal: ProvidableCompositionLocal<TypecaseColors> = staticCompositionLocalOf(DefaultValueSupplier(16) as () -> TypecaseColors)

/** The accessibility policy the surface resolved. */
@Suppress("UNCHECKED_CAST")
val LocalAccessibilityPolicy: ProvidableCompositionLocal<AccessibilityPolicy> = staticCompositionLocalOf(DefaultValueSupplier(17) as () -> AccessibilityPolicy)

/** The provider of the surface's colors. */
@Suppress("UNCHECKED_CAST")
val LocalColorsProvider: ProvidableCompositionLocal<ColorsProvider> = staticCompositionLocalOf(DefaultValueSupplier(18) as () -> ColorsProvider)

/** True inside a surface. */
@Suppress("UNCHECKED_CAST")
val LocalInsideThemeSurface: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf(DefaultValueSupplier(19) as () -> Boolean)

/**
 * Provides the theme, its colors and the accessibility policy to [content]. A null
 * [accessibilityPolicy] is resolved here, and scaledTypography then comes from
 * ThemeDefaults.scaledTypography.
 */
@Composable
fun ThemeSurface(theme: Theme, dark: Boolean, accessibilityPolicy: AccessibilityPolicy?, colorsProvider: ColorsProvider, scaledTypography: Boolean, content: @Composable () -> Unit) {
    val resolvedPolicy: AccessibilityPolicy
    val resolvedScaledTypography: Boolean
    // On the default-argument path, the policy and scaledTypography come from locals
    // instead of the arguments.
    if (accessibilityPolicy == null) {
        // An enclosing surface already resolved the policy; otherwise derive it from the system settings.
        if (LocalInsideThemeSurface.current) {
            resolvedPolicy = LocalAccessibilityPolicy.current
        } else {
            val context = LocalContext.current
            val fontScale = LocalDensity.current.fontScale
            // Both remembered states are recreated only when the context changes, so they
            // survive ordinary recompositions.
            val reducedState = remember(context) { mutableStateOf<Any?>(UiHelpers.isAnimationReduced(context)) }
            val contrastState = remember(context) { mutableStateOf<Any?>(UiHelpers.isHighContrastEnabled(context)) }
            // The effect is rebuilt if the context or either state changes. It is keyed on
            // context, so it restarts only on a new context.
            val effect = remember(context, reducedState, contrastState) { ScreenEffectLambda(2, reducedState, contrastState, context) }
            DisposableEffect(context) { effect(this) as DisposableEffectResult }
            val reduced = reducedState.value as Boolean
            val highContrast = contrastState.value as Boolean
            // A font scale of 1.5 or more counts as large text. A scale of 1.3 does not.
            val largeText = fontScale >= 1.5f
            resolvedPolicy = AccessibilityPolicy(32, reduced, false, highContrast, largeText, reduced)
        }
        // On this path the argument is ignored and the value comes from
        // ThemeDefaults.scaledTypography.
        resolvedScaledTypography = ThemeDefaults.scaledTypography.current
    } else {
        resolvedPolicy = accessibilityPolicy
        resolvedScaledTypography = scaledTypography
    }
    val accent = if (theme.accent != Color.Unspecified) {
        theme.accent
    } else if (Build.VERSION.SDK_INT >= 31) {
        // Unspecified accent: fall back to the system accent palette.
        // Dark themes use tone 200 and light themes tone 600. These system accent
        // resources exist from API 31 on.
        colorResource(if (dark) android.R.color.system_accent1_200 else android.R.color.system_accent1_600)
    } else {
        LocalAccentColor.current
    }
    // Resolved once with the final policy. The result is both provided as a local and
    // passed to the content lambda.
    val colors = colorsProvider.resolve(dark, resolvedPolicy)
    @Suppress("UNCHECKED_CAST")
    CompositionLocalProvider(
        LocalColorsProvider provides colorsProvider,
        LocalTheme provides theme,
        LocalAccentColor provides accent,
        ColorsLocal provides colors,
        LocalAccessibilityPolicy provides resolvedPolicy,
        // Marks nested surfaces so they reuse this policy instead of reading the system
        // settings again.
        LocalInsideThemeSurface provides true,
        ThemeDefaults.scaledTypography provides resolvedScaledTypography,
        content = ScreenLambda(colors, 2, content) as @Composable () -> Unit,
    )
}
