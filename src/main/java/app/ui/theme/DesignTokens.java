/*
 * Holds the app's fixed design tokens as static constants: color tokens as ColorScheme objects of
 * eight packed Compose colors, text sizes in sp with line-height floats, font weights, spacing
 * floats and motion specs. Everything is built once during class initialization, partly in field
 * initializers and partly in the static block, which Java runs in textual order. Colors go through
 * I's two converters, chosen by whether the ARGB literal fits an int. Reading any field from
 * outside, as DefaultSizes does, first runs the whole initializer.
 */
package app.ui.theme;

import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class DesignTokens {
    /**
     * One color token: its light and dark values, each in four variants, in the order the tables
     * below pass them. The alternate variants are the ones used when transparency is reduced.
     */
    public static final class ColorScheme {
        public final long light;
        public final long dark;
        public final long lightHighContrast;
        public final long darkHighContrast;
        public final long lightAlternate;
        public final long darkAlternate;
        public final long lightHighContrastAlternate;
        public final long darkHighContrastAlternate;

        /**
         * All eight parameters are long, so the compiler cannot catch a swapped pair. Keep the
         * order light, dark, lightHighContrast, darkHighContrast, then the four alternates in the
         * same order.
         */
        public ColorScheme(long light, long dark, long lightHighContrast, long darkHighContrast, long lightAlternate,
                long darkAlternate, long lightHighContrastAlternate, long darkHighContrastAlternate) {
            this.light = light;
            this.dark = dark;
            this.lightHighContrast = lightHighContrast;
            this.darkHighContrast = darkHighContrast;
            this.lightAlternate = lightAlternate;
            this.darkAlternate = darkAlternate;
            this.lightHighContrastAlternate = lightHighContrastAlternate;
            this.darkHighContrastAlternate = darkHighContrastAlternate;
        }
    }

    /** The two color constructors of androidx.compose.ui.graphics (Color(Int) and Color(Long)) the tables call. */
    private static final class I {
        /**
         * Used for ARGB values that fit a Java int literal, at most Integer.MAX_VALUE, such as
         * 1291845632 in overlay30Colors.
         */
        static long c(int argb) {
            return ColorKt.Color(argb);
        }

        /**
         * Used for values above Integer.MAX_VALUE, which no int literal can hold, such as
         * 2566914048L in overlay60Colors. Both helpers return the packed Compose color as a long.
         */
        static long d(long argb) {
            return ColorKt.Color(argb);
        }
    }

    /**
     * Fields without an initializer are blank finals that the static block must assign exactly
     * once. Adding a token here without an assignment there fails compilation.
     */
    public static final long bodyLargeSize;
    public static final long bodyMediumSize;
    public static final ColorScheme cardColors;
    public static final float displayLargeLineHeight;
    public static final long displayLargeSize;
    public static final float displayMediumLineHeight;
    public static final long displayMediumSize;
    public static final ColorScheme dialogColors;
    public static final MotionToken emphasizedMotionSpec;
    public static final MotionToken fastScaleSpec;
    public static final float headlineLargeLineHeight;
    public static final long headlineLargeSize;
    public static final float headlineMediumLineHeight;
    public static final long headlineMediumSize;
    public static final MotionToken linearMotionSpec;
    public static final ColorScheme searchBarColors;
    public static final MotionToken standardMotionSpec;
    public static final float titleLargeLineHeight;
    public static final long titleLargeSize;
    public static final float titleMediumLineHeight;
    public static final long titleMediumSize;
    /**
     * Field initializers like this one run before the static block, in textual order. Every light
     * slot shares one value and every dark slot another, so neither high contrast nor the
     * alternates change it.
     */
    public static final ColorScheme baseColors = new ColorScheme(I.d(4294967295L), I.d(4278190080L), I.d(4294967295L),
            I.d(4278190080L), I.d(4294967295L), I.d(4278190080L), I.d(4294967295L), I.d(4278190080L));
    /**
     * Same values as baseColors, with light and dark swapped in every pair.
     */
    public static final ColorScheme inverseBaseColors = new ColorScheme(I.d(4278190080L), I.d(4294967295L), I.d(4278190080L),
            I.d(4294967295L), I.d(4278190080L), I.d(4294967295L), I.d(4278190080L), I.d(4294967295L));
    /**
     * Light and dark values repeat unchanged across all four variant pairs. The dark value equals
     * the single value held by white60Colors.
     */
    public static final ColorScheme overlay60Colors = new ColorScheme(I.d(2566914048L), I.d(2583691263L), I.d(2566914048L),
            I.d(2583691263L), I.d(2566914048L), I.d(2583691263L), I.d(2566914048L), I.d(2583691263L));
    /**
     * These values fit an int, so this table and overlay18Colors use I.c.
     */
    public static final ColorScheme overlay30Colors = new ColorScheme(I.c(1291845632), I.c(1308622847), I.c(1291845632),
            I.c(1308622847), I.c(1291845632), I.c(1308622847), I.c(1291845632), I.c(1308622847));
    public static final ColorScheme overlay18Colors = new ColorScheme(I.c(771751936), I.c(788529151), I.c(771751936),
            I.c(788529151), I.c(771751936), I.c(788529151), I.c(771751936), I.c(788529151));
    public static final ColorScheme overlay10Colors;
    public static final ColorScheme overlay8Colors;
    public static final ColorScheme fadeColors;
    public static final ColorScheme groupedSurfaceColors;
    public static final ColorScheme whiteColors;
    public static final ColorScheme white85Colors;
    public static final ColorScheme white75Colors;
    public static final ColorScheme white70Colors;
    public static final ColorScheme white60Colors;
    public static final ColorScheme white42Colors;
    public static final ColorScheme white22Colors;
    public static final ColorScheme solidWhiteColors;
    public static final ColorScheme black85Colors;
    public static final ColorScheme subtleLightColors;
    public static final ColorScheme subtleDarkColors;
    public static final ColorScheme highlightColors;
    public static final ColorScheme shadeColors;
    public static final float bodyLargeLineHeight;
    public static final float bodyMediumLineHeight;
    public static final long labelLargeSize;
    public static final float labelLargeLineHeight;
    public static final long labelMediumSize;
    public static final float labelMediumLineHeight;
    public static final long labelSmallSize;
    public static final float labelSmallLineHeight;
    public static final FontWeight semiBoldWeight;
    public static final FontWeight boldWeight;
    public static final long letterSpacingDefault;
    public static final float spacingXSmall;
    public static final float spacingSmall;
    public static final float spacingMedium;
    public static final float progressHeight;
    public static final MotionToken fastSpatialSpec;
    public static final MotionToken defaultSpatialSpec;
    public static final MotionToken slowSpatialSpec;
    public static final MotionToken fastEffectsSpec;
    public static final MotionToken defaultEffectsSpec;
    public static final MotionToken slowEffectsSpec;
    public static final MotionToken slowerEffectsSpec;
    public static final MotionToken fastBounceSpec;
    public static final MotionToken mediumBounceSpec;
    public static final MotionToken slowBounceSpec;
    public static final MotionToken fastOpacitySpec;
    public static final MotionToken defaultScaleSpec;
    public static final MotionToken slowScaleSpec;
    public static final MotionToken fastOvershootSpec;
    public static final MotionToken defaultOvershootSpec;
    public static final MotionToken fastBouncyOvershootSpec;
    public static final MotionToken lowBouncySpec;
    public static final MotionToken linearEffectsSpec;
    public static final MotionToken standardOvershootSpec;
    public static final MotionToken gentleSpec;
    public static final MotionToken slowBouncyOvershootSpec;

    static {
        I.d(4286401940L);
        I.d(4286401940L);
        I.d(4286401940L);
        I.d(4286401940L);
        I.d(4286401940L);
        I.d(4286401940L);
        I.d(4286401940L);
        I.d(4286401940L);
        I.d(4285752391L);
        I.d(4285752391L);
        I.d(4285752391L);
        I.d(4285752391L);
        I.d(4285752391L);
        I.d(4285752391L);
        I.d(4285752391L);
        I.d(4285752391L);
        I.c(645746068);
        I.c(645746068);
        I.c(645746068);
        I.c(645746068);
        I.c(645746068);
        I.c(645746068);
        I.c(645746068);
        I.c(645746068);
        I.d(4294967295L);
        I.d(4294967295L);
        I.d(4294967295L);
        I.d(4294967295L);
        I.d(4294967295L);
        I.d(4294967295L);
        I.d(4294967295L);
        I.d(4294967295L);
        I.d(4286401940L);
        I.d(4286401940L);
        I.d(4286401940L);
        I.d(4286401940L);
        I.d(4286401940L);
        I.d(4286401940L);
        I.d(4286401940L);
        I.d(4286401940L);
        // Like the overlays declared with initializers, its light and dark pair repeats across all
        // variants.
        overlay10Colors = new ColorScheme(I.c(436207616), I.c(452984831), I.c(436207616), I.c(452984831), I.c(436207616),
                I.c(452984831), I.c(436207616), I.c(452984831));
        // Only the alternate slots differ from the plain ones, and they switch to I.d because
        // their values no longer fit an int. The dark plain value equals subtleLightColors' value,
        // and dialogColors reuses these alternate values.
        overlay8Colors = new ColorScheme(I.c(335544320), I.c(352321535), I.c(335544320), I.c(352321535), I.d(2147483648L),
                I.d(2164260863L), I.d(2147483648L), I.d(2164260863L));
        // Like overlay8Colors, the plain and high-contrast slots hold one pair and the alternates
        // a different one.
        fadeColors = new ColorScheme(I.c(0), I.c(16777215), I.c(0), I.c(16777215), I.d(2785017856L), I.d(2801795071L),
                I.d(2785017856L), I.d(2801795071L));
        // The high-contrast slots use baseColors' light and dark values instead of the plain ones,
        // and each alternate slot repeats its non-alternate counterpart.
        groupedSurfaceColors = new ColorScheme(I.d(3438473975L), I.d(3424394270L), I.d(4294967295L), I.d(4278190080L),
                I.d(3438473975L), I.d(3424394270L), I.d(4294967295L), I.d(4278190080L));
        // This table and the ones down to black85Colors hold one value in all eight slots, so
        // theme, contrast and alternates never change them. solidWhiteColors repeats whiteColors'
        // value as a separate object, and DefaultSizes reads whiteColors.light.
        whiteColors = new ColorScheme(I.d(4294967295L), I.d(4294967295L), I.d(4294967295L), I.d(4294967295L),
                I.d(4294967295L), I.d(4294967295L), I.d(4294967295L), I.d(4294967295L));
        white85Colors = new ColorScheme(I.d(3657433087L), I.d(3657433087L), I.d(3657433087L), I.d(3657433087L),
                I.d(3657433087L), I.d(3657433087L), I.d(3657433087L), I.d(3657433087L));
        white75Colors = new ColorScheme(I.d(3221225471L), I.d(3221225471L), I.d(3221225471L), I.d(3221225471L),
                I.d(3221225471L), I.d(3221225471L), I.d(3221225471L), I.d(3221225471L));
        white70Colors = new ColorScheme(I.d(3019898879L), I.d(3019898879L), I.d(3019898879L), I.d(3019898879L),
                I.d(3019898879L), I.d(3019898879L), I.d(3019898879L), I.d(3019898879L));
        white60Colors = new ColorScheme(I.d(2583691263L), I.d(2583691263L), I.d(2583691263L), I.d(2583691263L),
                I.d(2583691263L), I.d(2583691263L), I.d(2583691263L), I.d(2583691263L));
        // The white42 and white22 values fit an int, so they use I.c, while the larger white
        // tables use I.d.
        white42Colors = new ColorScheme(I.c(1811939327), I.c(1811939327), I.c(1811939327), I.c(1811939327), I.c(1811939327),
                I.c(1811939327), I.c(1811939327), I.c(1811939327));
        white22Colors = new ColorScheme(I.c(956301311), I.c(956301311), I.c(956301311), I.c(956301311), I.c(956301311),
                I.c(956301311), I.c(956301311), I.c(956301311));
        solidWhiteColors = new ColorScheme(I.d(4294967295L), I.d(4294967295L), I.d(4294967295L), I.d(4294967295L),
                I.d(4294967295L), I.d(4294967295L), I.d(4294967295L), I.d(4294967295L));
        black85Colors = new ColorScheme(I.d(3640655872L), I.d(3640655872L), I.d(3640655872L), I.d(3640655872L),
                I.d(3640655872L), I.d(3640655872L), I.d(3640655872L), I.d(3640655872L));
        // The light and dark plain slots are equal, the high-contrast slots switch to baseColors'
        // values, and the alternates repeat the non-alternate slots. subtleDarkColors below
        // follows the same layout with its own plain value.
        subtleLightColors = new ColorScheme(I.c(352321535), I.c(352321535), I.d(4294967295L), I.d(4278190080L), I.c(352321535),
                I.c(352321535), I.d(4294967295L), I.d(4278190080L));
        subtleDarkColors = new ColorScheme(I.c(520093696), I.c(520093696), I.d(4294967295L), I.d(4278190080L), I.c(520093696),
                I.c(520093696), I.d(4294967295L), I.d(4278190080L));
        // Only the light high-contrast slots, plain and alternate, differ from the rest, and there
        // the value is baseColors' dark value.
        highlightColors = new ColorScheme(I.d(4294967295L), I.d(4294967295L), I.d(4278190080L), I.d(4294967295L),
                I.d(4294967295L), I.d(4294967295L), I.d(4278190080L), I.d(4294967295L));
        // The plain slots match fadeColors' plain pair and the high-contrast slots match
        // overlay30Colors' pair. Only the high-contrast alternates differ, taking baseColors'
        // light and dark values.
        shadeColors = new ColorScheme(I.c(0), I.c(16777215), I.c(1291845632), I.c(1308622847), I.c(0), I.c(16777215),
                I.d(4278190080L), I.d(4294967295L));
        I.d(4284892277L);
        I.d(4284892277L);
        I.d(4284892277L);
        I.d(4284892277L);
        I.d(4284892277L);
        I.d(4284892277L);
        I.d(4284892277L);
        I.d(4284892277L);
        I.d(4285883716L);
        I.d(4285883716L);
        I.d(4285883716L);
        I.d(4285883716L);
        I.d(4285883716L);
        I.d(4285883716L);
        I.d(4285883716L);
        I.d(4285883716L);
        I.d(4283380818L);
        I.d(4283380818L);
        I.d(4283380818L);
        I.d(4283380818L);
        I.d(4283380818L);
        I.d(4283380818L);
        I.d(4283380818L);
        I.d(4283380818L);
        I.d(4283584308L);
        I.d(4283584308L);
        I.d(4283584308L);
        I.d(4283584308L);
        I.d(4283584308L);
        I.d(4283584308L);
        I.d(4283584308L);
        I.d(4283584308L);
        I.d(4281081651L);
        I.d(4281081651L);
        I.d(4281081651L);
        I.d(4281081651L);
        I.d(4281081651L);
        I.d(4281081651L);
        I.d(4281081651L);
        I.d(4281081651L);
        I.d(4281543711L);
        I.d(4281543711L);
        I.d(4281543711L);
        I.d(4281543711L);
        I.d(4281543711L);
        I.d(4281543711L);
        I.d(4281543711L);
        I.d(4281543711L);
        I.c(1496063795);
        I.c(1496063795);
        I.c(1496063795);
        I.c(1496063795);
        I.c(1496063795);
        I.c(1496063795);
        I.c(1496063795);
        I.c(1496063795);
        I.d(4284900966L);
        I.d(4284900966L);
        I.d(4284900966L);
        I.d(4284900966L);
        I.d(4284900966L);
        I.d(4284900966L);
        I.d(4284900966L);
        I.d(4284900966L);
        I.d(4283585106L);
        I.d(4283585106L);
        I.d(4283585106L);
        I.d(4283585106L);
        I.d(4283585106L);
        I.d(4283585106L);
        I.d(4283585106L);
        I.d(4283585106L);
        I.d(4281545523L);
        I.d(4281545523L);
        I.d(4281545523L);
        I.d(4281545523L);
        I.d(4281545523L);
        I.d(4281545523L);
        I.d(4281545523L);
        I.d(4281545523L);
        I.c(1496527667);
        I.c(1496527667);
        I.c(1496527667);
        I.c(1496527667);
        I.c(1496527667);
        I.c(1496527667);
        I.c(1496527667);
        I.c(1496527667);
        I.c(1073741824);
        I.c(1073741824);
        I.c(1073741824);
        I.c(1073741824);
        I.c(1073741824);
        I.c(1073741824);
        I.c(1073741824);
        I.c(1073741824);
        I.d(4278190080L);
        I.d(4278190080L);
        I.d(4278190080L);
        I.d(4278190080L);
        I.d(4278190080L);
        I.d(4278190080L);
        I.d(4278190080L);
        I.d(4278190080L);
        I.d(4278190080L);
        I.d(4278190080L);
        I.d(4278190080L);
        I.d(4278190080L);
        I.d(4278190080L);
        I.d(4278190080L);
        I.d(4278190080L);
        I.d(4278190080L);
        // getSp wraps each double as an sp TextUnit packed into a long. titleLargeSize and
        // titleMediumSize, along with their line heights, are built from identical numbers.
        displayLargeSize = TextUnitKt.getSp(34.0);
        // Each line-height float times its size comes out close to a whole number: 34 × 1.206 ≈
        // 41.0, 20 × 1.25 = 25, and 16 × 1.3125 = 21 exactly.
        displayLargeLineHeight = 1.206f;
        displayMediumSize = TextUnitKt.getSp(28.0);
        displayMediumLineHeight = 1.214f;
        headlineLargeSize = TextUnitKt.getSp(22.0);
        headlineLargeLineHeight = 1.273f;
        headlineMediumSize = TextUnitKt.getSp(20.0);
        headlineMediumLineHeight = 1.25f;
        titleLargeSize = TextUnitKt.getSp(17.0);
        titleLargeLineHeight = 1.294f;
        titleMediumSize = TextUnitKt.getSp(17.0);
        titleMediumLineHeight = 1.294f;
        bodyLargeSize = TextUnitKt.getSp(16.0);
        bodyLargeLineHeight = 1.3125f;
        bodyMediumSize = TextUnitKt.getSp(15.0);
        bodyMediumLineHeight = 1.333f;
        labelLargeSize = TextUnitKt.getSp(13.0);
        labelLargeLineHeight = 1.385f;
        labelMediumSize = TextUnitKt.getSp(12.0);
        labelMediumLineHeight = 1.333f;
        // The label sizes follow the same pattern: 11 × 1.182 ≈ 13.0 and 13 × 1.385 ≈ 18.0.
        labelSmallSize = TextUnitKt.getSp(11.0);
        labelSmallLineHeight = 1.182f;
        new FontWeight(400);
        new FontWeight(500);
        // FontWeight accepts only 1 to 1000 and throws otherwise, which would abort the
        // initialization of DesignTokens.
        semiBoldWeight = new FontWeight(600);
        boldWeight = new FontWeight(700);
        // pack joins the unit-type bits given first with the float value into one TextUnit long.
        // The double 0.0583 is narrowed to a float first.
        letterSpacingDefault = TextUnitKt.pack(8589934592L, (float) 0.0583);
        // Spacing values and the progress bar height are plain floats assigned directly, unlike the
        // text sizes, which go through a_2.v.
        spacingXSmall = 2.0f;
        spacingSmall = 8.0f;
        spacingMedium = 10.0f;
        progressHeight = 3.0f;
        TextUnitKt.pack(8589934592L, (float) 1.25);
        // Most motion tokens pass the same trailing arguments: 0.0, false, false, null and 30.
        // Only fastOvershootSpec, defaultOvershootSpec, the two bouncy overshoots and
        // lowBouncySpec differ.
        fastSpatialSpec = new MotionToken(new SpringSpec(0.28d, 0.62d), 0.0d, false, false, null, 30);
        defaultSpatialSpec = new MotionToken(new SpringSpec(0.3d, 0.7d), 0.0d, false, false, null, 30);
        // Built from the same arguments as defaultSpatialSpec, but as a separate object, so either
        // can be retuned alone.
        slowSpatialSpec = new MotionToken(new SpringSpec(0.3d, 0.7d), 0.0d, false, false, null, 30);
        // The SmoothSpec argument falls from 0.5 to 0.45, 0.4 and 0.35 across the fast-to-slower
        // effects tokens.
        fastEffectsSpec = new MotionToken(new SmoothSpec(0.5d), 0.0d, false, false, null, 30);
        defaultEffectsSpec = new MotionToken(new SmoothSpec(0.45d), 0.0d, false, false, null, 30);
        slowEffectsSpec = new MotionToken(new SmoothSpec(0.4d), 0.0d, false, false, null, 30);
        slowerEffectsSpec = new MotionToken(new SmoothSpec(0.35d), 0.0d, false, false, null, 30);
        fastBounceSpec = new MotionToken(new SpringSpec(0.5d, 0.86d), 0.0d, false, false, null, 30);
        mediumBounceSpec = new MotionToken(new SpringSpec(0.55d, 0.68d), 0.0d, false, false, null, 30);
        slowBounceSpec = new MotionToken(new SpringSpec(0.45d, 0.8d), 0.0d, false, false, null, 30);
        standardMotionSpec = new MotionToken(new SpringSpec(0.4d, 0.8d), 0.0d, false, false, null, 30);
        // The only token built on StepSpec, which takes no arguments.
        linearMotionSpec = new MotionToken(new StepSpec(), 0.0d, false, false, null, 30);
        emphasizedMotionSpec = new MotionToken(new SpringSpec(0.4d, 0.85d), 0.0d, false, false, null, 30);
        fastOpacitySpec = new MotionToken(new SmoothSpec(0.3d), 0.0d, false, false, null, 30);
        // Same arguments as fastEffectsSpec, held as a separate object.
        fastScaleSpec = new MotionToken(new SmoothSpec(0.5d), 0.0d, false, false, null, 30);
        defaultScaleSpec = new MotionToken(new SmoothSpec(0.35d), 0.0d, false, false, null, 30);
        slowScaleSpec = new MotionToken(new SpringSpec(0.35d, 0.75d), 0.0d, false, false, null, 30);
        // This token and defaultOvershootSpec are the only ones that pass a second EasingSpec and
        // 14 as the last argument.
        fastOvershootSpec = new MotionToken(new EasingSpec(Easing.EaseInOut, 0.6d), 0.0d, false, false, new EasingSpec(Easing.EaseInOut, 0.25d), 14);
        defaultOvershootSpec = new MotionToken(new EasingSpec(Easing.EaseInOut, 0.9d), 0.0d, false, false, new EasingSpec(Easing.EaseInOut, 0.25d), 14);
        // Shares true, true, null and 18 with slowBouncyOvershootSpec. The two differ only in the
        // EasingSpec argument, 2.1 against 3.2.
        fastBouncyOvershootSpec = new MotionToken(new EasingSpec(Easing.EaseInOut, 2.1d), 0.0d, true, true, null, 18);
        // The only token with a nonzero second argument, 0.12, and with 28 as the last.
        lowBouncySpec = new MotionToken(new SpringSpec(0.75d, 0.7d), 0.12d, false, false, null, 28);
        linearEffectsSpec = new MotionToken(new EasingSpec(Easing.Linear, 0.08d), 0.0d, false, false, null, 30);
        standardOvershootSpec = new MotionToken(new EasingSpec(Easing.EaseInOut, 1.05d), 0.0d, false, false, null, 30);
        gentleSpec = new MotionToken(new SpringSpec(0.7d, 0.72d), 0.0d, false, false, null, 30);
        slowBouncyOvershootSpec = new MotionToken(new EasingSpec(Easing.EaseInOut, 3.2d), 0.0d, true, true, null, 18);
        I.d(4294967295L);
        I.d(4278190080L);
        I.d(4294967295L);
        I.d(4278190080L);
        I.d(4294967295L);
        I.d(4278190080L);
        I.d(4294967295L);
        I.d(4278190080L);
        I.d(4278190080L);
        I.d(4294967295L);
        I.d(4278190080L);
        I.d(4294967295L);
        I.d(4278190080L);
        I.d(4294967295L);
        I.d(4278190080L);
        I.d(4294967295L);
        I.d(4281236786L);
        I.d(4286695300L);
        I.d(4281236786L);
        I.d(4286695300L);
        I.d(4281236786L);
        I.d(4286695300L);
        I.d(4281236786L);
        I.d(4286695300L);
        I.c(1496218930);
        I.c(1501677444);
        I.c(1496218930);
        I.c(1501677444);
        I.c(1496218930);
        I.c(1501677444);
        I.c(1496218930);
        I.c(1501677444);
        I.d(4287257106L);
        I.d(4293047916L);
        I.d(4287257106L);
        I.d(4293047916L);
        I.d(4287257106L);
        I.d(4293047916L);
        I.d(4287257106L);
        I.d(4293047916L);
        I.c(529160722);
        I.c(534951532);
        I.c(529160722);
        I.c(534951532);
        I.c(529160722);
        I.c(534951532);
        I.c(529160722);
        I.c(534951532);
        I.c(771751936);
        I.c(788529151);
        I.c(771751936);
        I.c(788529151);
        I.c(771751936);
        I.c(788529151);
        I.c(771751936);
        I.c(788529151);
        // Every light slot holds one value and every dark slot holds baseColors' dark value, so
        // only the theme changes it.
        searchBarColors = new ColorScheme(I.d(4294111991L), I.d(4278190080L), I.d(4294111991L), I.d(4278190080L),
                I.d(4294111991L), I.d(4278190080L), I.d(4294111991L), I.d(4278190080L));
        // The light slots reuse baseColors' light value. The dark slots hold a separate value,
        // unchanged by contrast or alternates.
        cardColors = new ColorScheme(I.d(4294967295L), I.d(4280032286L), I.d(4294967295L), I.d(4280032286L),
                I.d(4294967295L), I.d(4280032286L), I.d(4294967295L), I.d(4280032286L));
        // The plain and high-contrast slots are identical, mixing I.c and I.d because only the
        // dark value exceeds Integer.MAX_VALUE. The alternate slots copy overlay8Colors' alternate
        // values.
        dialogColors = new ColorScheme(I.c(1245461571), I.d(2572440664L), I.c(1245461571), I.d(2572440664L),
                I.d(2147483648L), I.d(2164260863L), I.d(2147483648L), I.d(2164260863L));
    }
}
