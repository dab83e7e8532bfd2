package app.ui.theme;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import O.R0_2;
import O.c0_2;
import O.q0_2;
import O.r0_2;

import app.library.ui.ScreenEffectLambda;
import app.library.ui.ThemeSurfaceRestartLambda;
import app.ui.screens.ScreenLambda;

import com.jallaza.colophon.DefaultValueSupplier;

import z0.e0_2;

/**
 * Holds the composition locals that a ThemeSurface provides to its content.
 */
public abstract class ThemeSurface {
    public static final R0_2 accentLocal;
    public static final R0_2 colorLocal;
    public static final R0_2 colorSchemeLocal;
    public static final R0_2 defaultStyleLocal;
    public static final R0_2 pressedLocal;
    public static final R0_2 styleLocal;

    static {
        // Each local gets its own supplier, selected by the number passed in.
        DefaultValueSupplier defaultStyleSupplier = new DefaultValueSupplier(15);
        defaultStyleLocal = new R0_2(defaultStyleSupplier);
        colorSchemeLocal = new R0_2(SurfaceColorFactory.INSTANCE);
        DefaultValueSupplier accentSupplier = new DefaultValueSupplier(16);
        accentLocal = new R0_2(accentSupplier);
        DefaultValueSupplier styleSupplier = new DefaultValueSupplier(17);
        styleLocal = new R0_2(styleSupplier);
        DefaultValueSupplier colorSupplier = new DefaultValueSupplier(18);
        colorLocal = new R0_2(colorSupplier);
        DefaultValueSupplier pressedSupplier = new DefaultValueSupplier(19);
        pressedLocal = new R0_2(pressedSupplier);
    }

    public static final void ThemeSurface(Theme theme, boolean dark, AccessibilityPolicy accessibilityPolicy, ColorsProvider colorsProvider, boolean useDefaultTheme, W.a_2 content, O.p_2 composer, int changed) {
        int dirty;
        // Each parameter has a 3-bit slot in changed and dirty. An empty slot means the argument
        // is compared here, giving 4 for changed and 2 for same.
        composer.S(-1527842031);
        if((changed & 6) == 0) {
            dirty = (composer.f(theme) ? 4 : 2) | changed;
        }
        else {
            dirty = changed;
        }
        if((changed & 0x30) == 0) {
            dirty |= (composer.g(dark) ? 0x20 : 16);
        }
        if((changed & 0x180) == 0) {
            // This slot is marked without comparing, because the policy may be replaced from
            // locals below.
            dirty |= 0x80;
        }
        int dirty2 = dirty | 0xC00;
        if((changed & 0x6000) == 0) {
            // The 0x8000 bit decides which of the two comparisons is applied to colorsProvider.
            dirty2 |= (((changed & 0x8000) == 0 ? composer.f(colorsProvider) : composer.h(colorsProvider)) ? 0x4000 : 0x2000);
        }
        if((changed & 0x30000) == 0) {
            dirty2 |= 0x10000;
        }
        if((changed & 0x180000) == 0) {
            dirty2 |= (composer.h(content) ? 0x100000 : 0x80000);
        }
        AccessibilityPolicy resolvedPolicy;
        // Skipping needs bit 0 clear, every slot's "same" bit set, and the composer's permission.
        // The previous policy is then reused.
        if((599187 & dirty2) == 599186 && composer.x()) {
            composer.L();
            resolvedPolicy = accessibilityPolicy;
        }
        else {
            composer.N();
            // On the default-argument path, the policy and useDefaultTheme come from locals
            // instead of the arguments.
            if((changed & 1) == 0 || composer.w()) {
                // An enclosing surface already resolved the policy; otherwise derive it from the system settings.
                if((Boolean)composer.k(ThemeSurface.pressedLocal)) {
                    composer.Q(622632088);
                    resolvedPolicy = (AccessibilityPolicy)composer.k(ThemeSurface.styleLocal);
                }
                else {
                    composer.Q(622632532);
                    Context context = (Context)composer.k(AndroidCompositionLocals_androidKt.b);
                    float fontScale = ((T0.b_2)composer.k(e0_2.f)).t();
                    // Both remembered states are recreated only when the context changes, so they
                    // survive ordinary recompositions.
                    boolean contextChanged = composer.f(context);
                    Object reducedValue = composer.G();
                    O.W_2 empty = O.l_2.a;
                    O.W_2 policy = O.W_2.j;
                    if(contextChanged || reducedValue == empty) {
                        reducedValue = O.d_2.K(UiHelpers.isAnimationReduced(context), policy);
                        composer.a0(reducedValue);
                    }
                    c0_2 reducedState = (c0_2)reducedValue;
                    boolean contextChanged2 = composer.f(context);
                    Object contrastValue = composer.G();
                    if(contextChanged2 || contrastValue == empty) {
                        contrastValue = O.d_2.K(UiHelpers.isHighContrastEnabled(context), policy);
                        composer.a0(contrastValue);
                    }
                    c0_2 contrastState = (c0_2)contrastValue;
                    // The effect is rebuilt if the context or either state changes. It is keyed on
                    // context, so it restarts only on a new context.
                    boolean effectChanged = composer.h(context) | composer.f(reducedState) | composer.f(contrastState);
                    Object effect = composer.G();
                    if(effectChanged || effect == empty) {
                        effect = new ScreenEffectLambda(context, reducedState, contrastState);
                        composer.a0(effect);
                    }
                    O.d_2.c(context, (L2.c_2)effect, composer);
                    boolean reduced = (Boolean)reducedState.getValue();
                    boolean reducedAgain = (Boolean)reducedState.getValue();
                    boolean highContrast = (Boolean)contrastState.getValue();
                    // A font scale of 1.5 or more counts as large text. A scale of 1.3 does not.
                    boolean largeText = fontScale >= 1.5f;
                    resolvedPolicy = new AccessibilityPolicy(32, reducedAgain, false, highContrast, largeText, reduced);
                }
                composer.p(false);
                // On this path the argument is ignored and the value comes from
                // ThemeDefaults.defaultTheme.
                useDefaultTheme = (Boolean)composer.k(ThemeDefaults.defaultTheme);
            }
            else {
                composer.L();
                resolvedPolicy = accessibilityPolicy;
            }
            composer.q();
            long accent;
            if(!h0.s_2.c(theme.accent, h0.s_2.g)) {
                composer.Q(622644759);
                composer.p(false);
                accent = theme.accent;
            }
            else {
                // Unspecified accent: fall back to the system accent palette.
                composer.Q(622645300);
                // Dark themes use tone 200 and light themes tone 600. These system accent
                // resources exist from API 31 on.
                int colorRes = dark ? android.R.color.system_accent1_200 : android.R.color.system_accent1_600;
                Context context = (Context)composer.k(AndroidCompositionLocals_androidKt.b);
                accent = D0.a_2.a.a(context, colorRes);
                composer.p(false);
            }
            q0_2[] providedValues = new q0_2[7];
            // Resolved once with the final policy. The result is both provided as a local and
            // passed to the content lambda.
            TypecaseColors colors = colorsProvider.resolve(dark, resolvedPolicy);
            providedValues[0] = ThemeSurface.colorLocal.a(colorsProvider);
            providedValues[1] = ThemeSurface.defaultStyleLocal.a(theme);
            providedValues[2] = ThemeSurface.colorSchemeLocal.a(new h0.s_2(accent));
            providedValues[3] = ThemeSurface.accentLocal.a(colors);
            providedValues[4] = ThemeSurface.styleLocal.a(resolvedPolicy);
            // Marks nested surfaces so they reuse this policy instead of reading the system
            // settings again.
            providedValues[5] = ThemeSurface.pressedLocal.a(Boolean.TRUE);
            providedValues[6] = ThemeDefaults.defaultTheme.a(useDefaultTheme);
            O.d_2.b(providedValues, W.f_2.b(-1651208239, new ScreenLambda(colors, 2, content), composer), composer, 56);
        }
        r0_2 recomposeScope = composer.r();
        if(recomposeScope != null) {
            // Captures the resolved policy and useDefaultTheme, so a restart passes them back as
            // explicit arguments.
            recomposeScope.d = new ThemeSurfaceRestartLambda(theme, dark, resolvedPolicy, colorsProvider, useDefaultTheme, content, changed);
        }
    }
}
