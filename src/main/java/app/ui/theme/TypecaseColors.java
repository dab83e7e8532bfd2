package app.ui.theme;

import k.g0_2;

/**
 * A resolved colour set for themed content. It is immutable because every field is final.
 */
public final class TypecaseColors {
    public final boolean dark;
    public final long background;
    public final long primary;
    public final long secondary;
    public final long tertiary;
    public final long quaternary;
    public final long stroke;
    public final long badgeStroke;
    public final long material;
    public final long glass;
    public final long glassShade;
    public final long glassLabel;
    public final long glassStroke;
    public final long solidFill;
    public final long solidLabel;
    public final long pressDisc;
    public final long groupedBackground;
    public final long groupedCell;
    public final long separator;
    public final boolean onColour;

    /**
     * All 18 colour parameters are long, so the compiler cannot catch a swapped argument.
     * ColorSchemeResolver passes them positionally in exactly this order.
     */
    public TypecaseColors(
            boolean dark,
            long background,
            long primary,
            long secondary,
            long tertiary,
            long quaternary,
            long stroke,
            long badgeStroke,
            long material,
            long glass,
            long glassShade,
            long glassLabel,
            long glassStroke,
            long solidFill,
            long solidLabel,
            long pressDisc,
            long groupedBackground,
            long groupedCell,
            long separator,
            boolean onColour
    ) {
        this.dark = dark;
        this.background = background;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.stroke = stroke;
        this.badgeStroke = badgeStroke;
        this.material = material;
        this.glass = glass;
        this.glassShade = glassShade;
        this.glassLabel = glassLabel;
        this.glassStroke = glassStroke;
        this.solidFill = solidFill;
        this.solidLabel = solidLabel;
        this.pressDisc = pressDisc;
        this.groupedBackground = groupedBackground;
        this.groupedCell = groupedCell;
        this.separator = separator;
        this.onColour = onColour;
    }

    /**
     * Colours are compared through h0.s_2.c rather than ==. A new field must also be added to
     * hashCode and toString.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TypecaseColors)) return false;

        TypecaseColors that = (TypecaseColors) o;

        if (this.dark != that.dark) return false;

        if (!h0.s_2.c(this.background, that.background)) return false;
        if (!h0.s_2.c(this.primary, that.primary)) return false;
        if (!h0.s_2.c(this.secondary, that.secondary)) return false;
        if (!h0.s_2.c(this.tertiary, that.tertiary)) return false;
        if (!h0.s_2.c(this.quaternary, that.quaternary)) return false;
        if (!h0.s_2.c(this.stroke, that.stroke)) return false;
        if (!h0.s_2.c(this.badgeStroke, that.badgeStroke)) return false;
        if (!h0.s_2.c(this.material, that.material)) return false;
        if (!h0.s_2.c(this.glass, that.glass)) return false;
        if (!h0.s_2.c(this.glassShade, that.glassShade)) return false;
        if (!h0.s_2.c(this.glassLabel, that.glassLabel)) return false;
        if (!h0.s_2.c(this.glassStroke, that.glassStroke)) return false;
        if (!h0.s_2.c(this.solidFill, that.solidFill)) return false;
        if (!h0.s_2.c(this.solidLabel, that.solidLabel)) return false;
        if (!h0.s_2.c(this.pressDisc, that.pressDisc)) return false;
        if (!h0.s_2.c(this.groupedBackground, that.groupedBackground)) return false;
        if (!h0.s_2.c(this.groupedCell, that.groupedCell)) return false;
        if (!h0.s_2.c(this.separator, that.separator)) return false;
        return this.onColour == that.onColour;
    }

    @Override
    public final int hashCode() {
        // dark seeds the hash and each colour is folded in with multiplier 31. onColour is added
        // last without scaling.
        int result = Boolean.hashCode(this.dark) * 31;
        int hashSeed = h0.s_2.h;
        result = g0_2.b(result, this.background, 31);
        result = g0_2.b(result, this.primary, 31);
        result = g0_2.b(result, this.secondary, 31);
        result = g0_2.b(result, this.tertiary, 31);
        result = g0_2.b(result, this.quaternary, 31);
        result = g0_2.b(result, this.stroke, 31);
        result = g0_2.b(result, this.badgeStroke, 31);
        result = g0_2.b(result, this.material, 31);
        result = g0_2.b(result, this.glass, 31);
        result = g0_2.b(result, this.glassShade, 31);
        result = g0_2.b(result, this.glassLabel, 31);
        result = g0_2.b(result, this.glassStroke, 31);
        result = g0_2.b(result, this.solidFill, 31);
        result = g0_2.b(result, this.solidLabel, 31);
        result = g0_2.b(result, this.pressDisc, 31);
        result = g0_2.b(result, this.groupedBackground, 31);
        result = g0_2.b(result, this.groupedCell, 31);
        result = g0_2.b(result, this.separator, 31);
        return Boolean.hashCode(this.onColour) + result;
    }

    @Override
    public final String toString() {
        // Each colour is formatted through h0.s_2.i rather than printed as a raw long.
        return "TypecaseColors(dark=" + this.dark + ", background=" + h0.s_2.i(this.background) + ", primary=" + h0.s_2.i(this.primary) + ", secondary=" + h0.s_2.i(this.secondary) + ", tertiary=" + h0.s_2.i(this.tertiary) + ", quaternary=" + h0.s_2.i(this.quaternary) + ", stroke=" + h0.s_2.i(this.stroke) + ", badgeStroke=" + h0.s_2.i(this.badgeStroke) + ", material=" + h0.s_2.i(this.material) + ", glass=" + h0.s_2.i(this.glass) + ", glassShade=" + h0.s_2.i(this.glassShade) + ", glassLabel=" + h0.s_2.i(this.glassLabel) + ", glassStroke=" + h0.s_2.i(this.glassStroke) + ", solidFill=" + h0.s_2.i(this.solidFill) + ", solidLabel=" + h0.s_2.i(this.solidLabel) + ", pressDisc=" + h0.s_2.i(this.pressDisc) + ", groupedBackground=" + h0.s_2.i(this.groupedBackground) + ", groupedCell=" + h0.s_2.i(this.groupedCell) + ", separator=" + h0.s_2.i(this.separator) + ", onColour=" + this.onColour + ")";
    }
}
