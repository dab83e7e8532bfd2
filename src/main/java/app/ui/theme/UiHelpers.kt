/*
 * Provides Compose building blocks and theme helpers for the app's screens: a title header, an
 * uppercase caption, an animated progress bar and a book cover with a generated placeholder, plus
 * functions that resolve colors, text styles and system accessibility settings. The composables
 * read the theme, colors and accessibility policy from composition locals, so they must run inside
 * a composition that provides those locals. drawCover falls back to drawPlaceholderCover, which
 * builds its gradient from paletteFromText. drawTitledCard shows its subtitle through drawCaption,
 * which takes its style from textStyleForRole. createPalette passes every color token through
 * resolveColor, while isHighContrastEnabled and isAnimationReduced read raw system settings from a
 * Context and need no composition.
 */
package app.ui.theme

import android.app.UiModeManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale as TextLocale
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import java.text.Normalizer
import java.util.Locale
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

internal object UiHelpers {
    /** The style of large display titles. */
    private val DisplayLarge = TextStyle(fontSize = TypeRole.largeTitle.fontSize, lineHeight = TypeRole.largeTitle.lineHeight, fontWeight = FontWeight.Bold)

    /** Renders a title header with an optional subtitle and trailing content; wraps when large text is on. */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun drawTitledCard(
        title: String,
        modifier: Modifier = Modifier,
        subtitle: String? = null,
        content: @Composable RowScope.() -> Unit = {},
    ) {
        val theme = LocalTheme.current
        val colors = ColorsLocal.current
        // The heading is built once and used by both layouts below, so the title and subtitle look
        // identical whichever layout is chosen.
        val heading: @Composable () -> Unit = {
            Column {
                Text(
                    text = title,
                    color = colors.primaryText,
                    style = DisplayLarge.copy(fontFamily = theme.displayFontFamily),
                )
                if (subtitle != null) {
                    drawCaption(subtitle)
                }
            }
        }

        if (LocalAccessibilityPolicy.current.largeText) {
            // With large text, the trailing content wraps onto its own line below the heading
            // instead of squeezing the title, and wrapped lines are separated by the small spacing
            // token.
            FlowRow(
                modifier = modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(DesignTokens.spacingSmall.dp),
            ) {
                heading()
                content()
            }
        } else {
            Row(modifier = modifier.fillMaxWidth()) {
                // weight(1f) gives the heading whatever width is left after the spacer and the
                // trailing content are measured, and alignByBaseline puts the title's first
                // baseline on the same line as the trailing content's.
                Box(modifier = Modifier.weight(1f).alignByBaseline()) {
                    heading()
                }
                Spacer(modifier = Modifier.width(DesignTokens.spacingSmall.dp))
                // The inner row centers its items against each other, while the row as a whole
                // still aligns to the heading's baseline.
                Row(
                    modifier = Modifier.alignByBaseline(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    content()
                }
            }
        }
    }

    /** Renders an animated progress bar whose motion follows the accessibility policy. */
    @Composable
    fun drawProgress(
        position: Double,
        modifier: Modifier = Modifier,
        color: Color,
        trackColor: Color = Color(DesignTokens.overlay10Colors.light.toULong()),
        height: Dp = DesignTokens.progressHeight.dp,
        format: String? = null,
        isBuffering: Boolean = false,
    ) {
        // Non-finite values fall back to 0.
        val normalized = if (position.isFinite()) position.coerceIn(0.0, 1.0) else 0.0
        // f is both the animation target and the value reported to accessibility, so screen
        // readers get the final value at once rather than the animated one.
        val f = normalized.toFloat()
        val motion = MotionToken.current
        val policy = LocalAccessibilityPolicy.current
        // If animations are removed, the bar always snaps. With reduced motion it uses
        // motion.reduced and no delay. Otherwise it uses motion.curve with motion.delay. A null
        // curve in either case also snaps.
        val spec: AnimationSpec<Float> =
            if (policy.removeAnimations) {
                snap()
            } else {
                val curve: MotionSpec?
                val delaySeconds: Double
                if (!policy.reduceMotion) {
                    curve = motion.curve
                    delaySeconds = motion.delay
                } else {
                    curve = motion.reduced
                    delaySeconds = 0.0
                }
                if (curve != null) {
                    // The delay is converted from seconds to rounded milliseconds, so 0.15 gives
                    // 150.
                    val delayMillis = (delaySeconds * 1000).roundToInt()
                    val base: FiniteAnimationSpec<Float> =
                        if (curve is EasingSpec) {
                            val easing =
                                when (curve.easing) {
                                    Easing.Linear -> LinearEasing
                                    Easing.EaseIn -> CubicBezierEasing(0.42f, 0.0f, 1.0f, 1.0f)
                                    Easing.EaseOut -> CubicBezierEasing(0.0f, 0.0f, 0.58f, 1.0f)
                                    Easing.EaseInOut -> CubicBezierEasing(0.42f, 0.0f, 0.58f, 1.0f)
                                }
                            // The duration is converted the same way, so 0.25 s becomes a 250 ms
                            // tween.
                            tween(durationMillis = (curve.duration * 1000).roundToInt(), easing = easing)
                        } else {
                            // Stiffness is derived from the period as (2π / period)².
                            val params =
                                when (curve) {
                                    is SpringSpec -> {
                                        // The response acts as the spring's period. For example, a
                                        // response of 0.5 gives omega = 4π ≈ 12.57 and a stiffness
                                        // of ≈ 157.9, and the damping fraction is passed through
                                        // unchanged as the damping ratio.
                                        val omega = 2 * PI / curve.response
                                        SpringParameters((omega * omega).toFloat(), curve.dampingFraction.toFloat())
                                    }
                                    is StepSpec -> SpringParameters(223.80055331268386.toFloat(), (1 - 0.22).toFloat())
                                    is SmoothSpec -> {
                                        // Here the duration acts as the period, with a damping
                                        // ratio of 1, so the spring settles without overshoot. A
                                        // duration of 1.0 gives a stiffness of (2π)² ≈ 39.5.
                                        val omega = 2 * PI / curve.duration
                                        SpringParameters((omega * omega).toFloat(), (1 - 0.0).toFloat())
                                    }
                                    else -> null
                                }
                            // EasingSpec is handled in the other branch, so params is never null
                            // here.
                            requireNotNull(params)
                            // StepSpec reaches this point with a fixed stiffness and a damping
                            // ratio of 1 − 0.22 = 0.78.
                            spring(dampingRatio = params.dampingRatio, stiffness = params.stiffness)
                        }
                    // The delay is handed over in nanoseconds, so 150 ms becomes 150,000,000. A
                    // delay that rounds to 0 ms, such as 0.0004 s, uses the base spec directly.
                    if (delayMillis > 0) DelayedAnimationSpec(delayMillis * 1_000_000L, base) else base
                } else {
                    snap()
                }
            }
        // Whenever f changes, the animation runs from the currently shown value toward the new
        // target. With snap it jumps straight there.
        val progress by animateFloatAsState(targetValue = f, animationSpec = spec, label = "progress")

        // The track is clipped to fully rounded ends. clearAndSetSemantics replaces the semantics
        // of the track and its fill, so the bar is announced as one progress element.
        Box(
            modifier =
                modifier
                    .fillMaxWidth()
                    .height(height)
                    .clip(CircleShape)
                    .background(trackColor)
                    .clearAndSetSemantics {
                        // With no format, only the range info below is set, with no custom state
                        // text.
                        if (format != null) {
                            stateDescription = format
                        }
                        // While buffering, the bar reports an indeterminate range even though the
                        // fill is still drawn at the animated progress.
                        progressBarRangeInfo =
                            if (isBuffering) ProgressBarRangeInfo.Indeterminate else ProgressBarRangeInfo(f, 0f..1f)
                    },
        ) {
            // The fill takes the animated fraction of the track width, so 0.25 on a 200 dp track
            // is 50 dp wide.
            Box(
                modifier =
                    Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(progress)
                        .background(color, CircleShape),
            )
        }
    }

    /** Renders the cover image, or a generated placeholder cover when there is none. */
    @Composable
    fun drawCover(
        cover: CoverSpec,
        modifier: Modifier = Modifier,
        width: Float,
        contentPalette: ContentPalette? = null,
        isDynamic: Boolean = true,
    ) {
        val book = CoverAspect.book
        // The first size argument is the box's width, so the box ends up 0.72 × width across and
        // width tall. For example, width 100 gives a box 72 dp wide and 100 dp tall.
        val height = width * 0.72f
        val coverShape = RoundedCornerShape(5)
        with(LocalDensity.current) { width.toDp() }
        val coverPalette =
            remember(cover.imageKey) {
                mutableStateOf<ContentPalette?>(null)
            }
        // The thin translucent border is drawn inside the same rounded shape as the clip, so it
        // follows the clipped corners.
        Box(
            modifier =
                modifier
                    .size(height.dp, width.dp)
                    .clip(coverShape)
                    .border(0.5.dp, Color.Black.copy(alpha = 0.25f), coverShape)
                    .semantics {
                        // The title is the cover's only description. The image below passes a null
                        // description, so the cover is announced once.
                        contentDescription = cover.title
                    },
        ) {
            val artwork = cover.artwork
            if (artwork != null) {
                // Crop fills the whole box while keeping the image's aspect ratio, cutting off
                // whatever overflows.
                Image(
                    bitmap = artwork.bitmap,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // Passing a null palette makes the placeholder derive its colors from
                // cover.source, and passing true draws the title on it.
                drawPlaceholderCover(
                    cover,
                    width,
                    null,
                    true,
                )
            }
        }
    }

    /** Renders an uppercase caption, limited to one line unless large text is on. */
    @Composable
    fun drawCaption(
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        maxLines: Int = if (LocalAccessibilityPolicy.current.largeText) Int.MAX_VALUE else 1,
    ) {
        // Uppercasing uses the current text locale, so language-specific case rules apply.
        Text(
            text = text.toUpperCase(TextLocale.current),
            modifier = modifier,
            color = color,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style =
                textStyleForRole(TypeRole.caption, DesignTokens.semiBoldWeight)
                    .copy(
                        letterSpacing = 0.0583.em, // DesignTokens.letterSpacingDefault
                    ),
        )
    }

    /** Draws a gradient placeholder cover from the palette, optionally with the cover title. */
    @Composable
    fun drawPlaceholderCover(
        cover: CoverSpec,
        width: Float,
        contentPalette: ContentPalette?,
        isDynamic: Boolean,
    ) {
        val theme = LocalTheme.current
        // An explicit palette takes priority. Otherwise the colors are derived from the cover's
        // source text, so the same source always gets the same gradient.
        val effectivePalette =
            contentPalette
                ?: paletteFromText(
                    text = cover.source,
                    fallbackHue = theme.seededFallbackHue,
                )
        // Tone hues are stored as fractions of a turn and become degrees here. For example, 0.25
        // becomes 90°, and the clamp keeps the result inside the 0–360 range that Color.hsv
        // accepts.
        val colors =
            effectivePalette.colors.map { tone ->
                Color.hsv(
                    hue = (tone.hue * 360).toFloat().coerceIn(0f, 360f),
                    saturation = tone.saturation.toFloat(),
                    value = tone.brightness.toFloat(),
                )
            }

        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .drawBehind {
                        // With no start or end given, the linear gradient runs from the top-left
                        // corner to the bottom-right corner, through the tones in list order.
                        drawRect(Brush.linearGradient(colors = colors))
                    },
            contentAlignment = Alignment.Center,
        ) {
            if (isDynamic) {
                val density = LocalDensity.current
                // Title size follows the cover size, kept between 12 and 21.
                val titleSize = max(12f, min(21f, 0.19f * width))
                // The theme's heading design picks a generic font family. Modern and Neutral share
                // the sans-serif family.
                val fontFamily =
                    when (theme.headingDesign) {
                        CoverFont.Literary -> FontFamily.Serif
                        CoverFont.Modern, CoverFont.Neutral -> FontFamily.SansSerif
                        CoverFont.Typewriter -> FontFamily.Monospace
                    }
                // The title size is computed in dp and then converted to sp, which cancels the
                // user's font scale. For example, width 80 gives 15.2, width 40 is raised to 12,
                // and width 200 is capped at 21.
                Text(
                    text = cover.title,
                    modifier = Modifier.padding(DesignTokens.spacingMedium.dp),
                    color = Color(DesignTokens.whiteColors.light.toULong()),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style =
                        TextStyle(
                            fontSize = with(density) { titleSize.dp.toSp() },
                            fontWeight = FontWeight.Bold,
                            fontFamily = fontFamily,
                        ),
                )
            }
        }
    }

    /** Builds the app colors for the given theme and accessibility policy. */
    @JvmStatic
    fun createPalette(dark: Boolean, policy: AccessibilityPolicy): TypecaseColors =
        TypecaseColors(
            dark,
            resolveColor(DesignTokens.baseColors, dark, policy),
            resolveColor(DesignTokens.inverseBaseColors, dark, policy),
            resolveColor(DesignTokens.overlay60Colors, dark, policy),
            resolveColor(DesignTokens.overlay30Colors, dark, policy),
            resolveColor(DesignTokens.overlay18Colors, dark, policy),
            resolveColor(DesignTokens.overlay10Colors, dark, policy),
            resolveColor(DesignTokens.overlay8Colors, dark, policy),
            resolveColor(DesignTokens.fadeColors, dark, policy),
            resolveColor(DesignTokens.black85Colors, dark, policy),
            resolveColor(DesignTokens.shadeColors, dark, policy),
            resolveColor(DesignTokens.whiteColors, dark, policy),
            resolveColor(DesignTokens.white22Colors, dark, policy),
            resolveColor(DesignTokens.solidWhiteColors, dark, policy),
            resolveColor(DesignTokens.highlightColors, dark, policy),
            resolveColor(DesignTokens.subtleDarkColors, dark, policy),
            resolveColor(DesignTokens.searchBarColors, dark, policy),
            resolveColor(DesignTokens.cardColors, dark, policy),
            resolveColor(DesignTokens.dialogColors, dark, policy),
            false,
        )

    /** Picks the token variant matching the theme and the policy's contrast and color options. */
    fun resolveColor(token: DesignTokens.ColorScheme, dark: Boolean, policy: AccessibilityPolicy): Long {
        val highContrast = policy.increasedContrast
        val alternate = policy.reduceTransparency
        // Both options on selects the high-contrast alternate variant. Otherwise each option alone
        // selects its own variant, and neither selects the plain one. For example, dark mode with
        // only reduced transparency returns darkAlternate.
        return if (highContrast && alternate) {
            if (dark) token.darkHighContrastAlternate else token.lightHighContrastAlternate
        } else if (alternate) {
            if (dark) token.darkAlternate else token.lightAlternate
        } else if (highContrast) {
            if (dark) token.darkHighContrast else token.lightHighContrast
        } else {
            if (dark) token.dark else token.light
        }
    }

    /** Derives a stable four-tone palette from the text; empty text uses the fallback hue. */
    @JvmStatic
    fun paletteFromText(text: String, fallbackHue: Double): ContentPalette {
        // NFC normalization followed by root-locale lowercasing makes composed and decomposed
        // forms, and different letter cases, hash to the same hue.
        val normalized = Normalizer.normalize(text, Normalizer.Form.NFC)
        val lower = normalized.lowercase(Locale.ROOT)
        val hue: Double
        if (lower.length == 0) {
            // The fallback hue is wrapped into [0, 1): −0.25 becomes 0.75, 1.3 becomes 0.3, and a
            // non-finite value becomes 0.
            hue = ((if (fallbackHue.isFinite()) fallbackHue else 0.0) % 1.0 + 1.0) % 1.0
            ClampUtil.clamp(0.4, 0.0, 0.82)
            ClampUtil.clamp(0.46, 0.2, 0.6)
        } else {
            // FNV-1a style 64-bit hash over the UTF-8 bytes, mapped to a hue.
            val bytes = lower.toByteArray(Charsets.UTF_8)
            var hash = 1469598103934665603L
            for (byte in bytes) {
                // Long multiplication wraps on overflow, which keeps the hash at 64 bits. Masking
                // with 0xff stops negative bytes from being sign-extended.
                hash = (hash xor (byte.toLong() and 0xff)) * 1099511628211L
            }
            // The hash is read as unsigned, so the remainder is never negative. The hue is always
            // a whole number of degrees divided by 360, for example 123 → 0.3417.
            hue = (hash.toULong() % 360UL).toDouble() / 360.0
        }
        // The second and third tones sit 0.04 above and 0.07 below the base hue, wrapping past 1.
        // A base hue of 0.98 gives 0.02 and 0.91, and the last tone keeps the base hue with a much
        // lower third value.
        val tones =
            listOf(
                PaletteTone(hue, 0.42, 0.46, true),
                PaletteTone((0.04 + hue) % 1.0, 0.36, 0.32, true),
                PaletteTone((0.93 + hue) % 1.0, 0.3, 0.55, true),
                PaletteTone(hue, 0.4, 0.2, true),
            )
        return ContentPalette(tones)
    }

    /** Builds the text style for a role, capping font growth when scaled typography is on. */
    @Composable
    fun textStyleForRole(role: TypeRole, weight: FontWeight? = null): TextStyle {
        val family = FontFamily.SansSerif
        val density = LocalDensity.current
        // Scaled typography is a composition-local switch, and it chooses both how the font size
        // and how the line height are computed below.
        val scaled = ThemeDefaults.scaledTypography.current
        val fontSize =
            if (scaled) {
                with(density) {
                    // TypeScale computes the size in dp and it is then converted to sp, so the
                    // system font scale is not applied a second time on top of TypeScale's
                    // scaling.
                    TypeScale.getScaledSize(role, density.fontScale, TypeScale.getSpacingScale(role)).dp.toSp()
                }
            } else {
                role.fontSize
            }
        val fontScale = density.fontScale
        val lineHeightRatio =
            if (scaled) {
                // Below the threshold the line height grows in proportion to the size, which gives
                // a ratio of capped / threshold. At or above it the line height is fixed at
                // capped, so the ratio shrinks. For example, with threshold 20 and capped 26, size
                // 17 gives 1.3 em and size 26 gives 1.0 em.
                val base = TypeScale.getSpacingScale(role)
                val category = TypeScale.findNearestCategory(fontScale)
                // getValue throws if the role has no entry, and each role's size arrays need an
                // element for every category ordinal.
                val threshold = TypeScale.regularSizes.getValue(role)[category.ordinal]
                val capped = TypeScale.largeSizes.getValue(role)[category.ordinal]
                val size = TypeScale.getScaledSize(role, fontScale, base)
                (if (size < threshold) size * capped / threshold else capped) /
                    TypeScale.getScaledSize(role, fontScale, TypeScale.getSpacingScale(role))
            } else {
                // Without scaling, the ratio comes from the role's own metrics. A hypothetical
                // role of 34 with a line height of 41 would give about 1.21 em.
                role.lineHeight.value / role.fontSize.value
            }
        // Center alignment splits the extra line height evenly above and below the glyphs, and
        // Trim.None keeps it on the first and last lines too.
        return TextStyle(
            fontSize = fontSize,
            fontWeight = weight ?: role.weight,
            fontFamily = family,
            lineHeight = lineHeightRatio.em,
            lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
        )
    }

    /** True when high text contrast is on, or on API 34+ when the system contrast is at least 0.5. */
    @JvmStatic
    fun isHighContrastEnabled(context: Context): Boolean {
        val contentResolver = context.contentResolver
        var enabled = false
        // The secure setting is checked first and returns immediately. A missing setting counts as
        // 0, meaning off.
        if (Settings.Secure.getInt(contentResolver, "high_text_contrast_enabled", 0) == 1) {
            return true
        }
        if (Build.VERSION.SDK_INT >= 34) {
            val systemService = context.getSystemService(UiModeManager::class.java)
            // On API 34 and later, UiModeManager reports contrast from −1 to 1, and 0.5 or more
            // counts as high. A missing service is treated as 0.
            if ((systemService?.contrast ?: 0.0f) >= 0.5f) {
                enabled = true
            }
        }
        return enabled
    }

    /** True when the animator or transition animation scale is turned off. */
    @JvmStatic
    fun isAnimationReduced(context: Context): Boolean {
        val contentResolver = context.contentResolver
        // A missing setting defaults to 1. Only an exact 0 on either scale counts as reduced, so a
        // 0.5 scale still returns false.
        return Settings.Global.getFloat(contentResolver, "animator_duration_scale", 1.0f) == 0.0f ||
            Settings.Global.getFloat(contentResolver, "transition_animation_scale", 1.0f) == 0.0f
    }
}
