package app.ui.theme;

public final class ColorSchemeResolver implements ColorsProvider {
    public final L.B_2 lightSpec;
    public final L.B_2 darkSpec;

    public ColorSchemeResolver(L.B_2 light, L.B_2 dark) {
        this.lightSpec = light;
        this.darkSpec = dark;
    }

    @Override
    public final TypecaseColors resolve(boolean dark, AccessibilityPolicy accessibility) {
        L.B_2 spec = dark ? this.lightSpec : this.darkSpec;
        // dark, badgeStroke, the glass fields and the solid fields come from the accessibility
        // palette. The rest come from the chosen spec.
        TypecaseColors accessibilityColors = UiHelpers.createPalette(dark, accessibility);

        long secondary = h0.s_2.b(spec.s, 0.6f);
        long tertiary = h0.s_2.b(spec.F, h0.s_2.d(DesignTokens.surfaceLightColors.background));
        long quaternary = h0.s_2.b(spec.q, 0.1f);

        // spec.B fills both stroke and separator, and this provider always sets onColour to false.
        return new TypecaseColors(
                accessibilityColors.dark,
                spec.n,
                spec.q,
                spec.s,
                secondary,
                spec.r,
                spec.B,
                accessibilityColors.badgeStroke,
                tertiary,
                accessibilityColors.glass,
                accessibilityColors.glassShade,
                accessibilityColors.glassLabel,
                accessibilityColors.glassStroke,
                accessibilityColors.solidFill,
                accessibilityColors.solidLabel,
                quaternary,
                spec.I,
                spec.G,
                spec.B,
                false
        );
    }
}
