/*
 * Immutable bundle of eighteen colours, each packed into a long, plus two flags, dark and
 * onColour; ColorsProvider.resolve returns one of these. The code treats each colour as opaque
 * bits: it stores them, compares them with ==, hashes them and prints them in hex, and never
 * unpacks them. Equality, hashing and printing each walk all twenty fields in declaration order,
 * so the three methods must be kept in step whenever a field changes.
 */
package app.ui.theme;

public final class TypecaseColors {
    /**
     * Set by the caller; it is not derived from the colour values.
     */
    public final boolean dark;
    /**
     * Packed colour value; no channel layout is assumed or checked anywhere in this class.
     */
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
    /**
     * Second flag, compared and hashed like dark but placed last in every method.
     */
    public final boolean onColour;

    /**
     * Twenty positional parameters, eighteen of them long, so swapping two colour arguments still
     * compiles and silently assigns the wrong colour; nothing is validated.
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
     * Colours are compared as their packed long values. A new field must also be added to
     * hashCode and toString.
     */
    @Override
    public final boolean equals(Object o) {
        // Identity short-circuit skips the field walk when an object is compared with itself.
        if (this == o) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof TypecaseColors)) return false;

        TypecaseColors that = (TypecaseColors) o;

        // The cheap flag check runs before the colour fields.
        if (this.dark != that.dark) return false;

        // Plain == on long compares the exact packed bits, so two colours that look alike but
        // differ in any bit are unequal.
        if (this.background != that.background) return false;
        if (this.primary != that.primary) return false;
        if (this.secondary != that.secondary) return false;
        if (this.tertiary != that.tertiary) return false;
        if (this.quaternary != that.quaternary) return false;
        if (this.stroke != that.stroke) return false;
        if (this.badgeStroke != that.badgeStroke) return false;
        if (this.material != that.material) return false;
        if (this.glass != that.glass) return false;
        if (this.glassShade != that.glassShade) return false;
        if (this.glassLabel != that.glassLabel) return false;
        if (this.glassStroke != that.glassStroke) return false;
        if (this.solidFill != that.solidFill) return false;
        if (this.solidLabel != that.solidLabel) return false;
        if (this.pressDisc != that.pressDisc) return false;
        if (this.groupedBackground != that.groupedBackground) return false;
        if (this.groupedCell != that.groupedCell) return false;
        if (this.separator != that.separator) return false;
        // The final flag decides the result only once every colour has matched.
        return this.onColour == that.onColour;
    }

    @Override
    public final int hashCode() {
        // Starts from Boolean.hashCode, which is 1231 for true and 1237 for false; with dark true,
        // result is 1231 * 31 = 38161. Each later step adds a field hash and multiplies by 31,
        // letting int overflow wrap.
        int result = Boolean.hashCode(this.dark) * 31;
        // Long.hashCode folds the high and low 32 bits with XOR; a background of 0 contributes 0,
        // so result becomes 38161 * 31 = 1182991.
        result = (result + Long.hashCode(this.background)) * 31;
        result = (result + Long.hashCode(this.primary)) * 31;
        result = (result + Long.hashCode(this.secondary)) * 31;
        result = (result + Long.hashCode(this.tertiary)) * 31;
        result = (result + Long.hashCode(this.quaternary)) * 31;
        result = (result + Long.hashCode(this.stroke)) * 31;
        result = (result + Long.hashCode(this.badgeStroke)) * 31;
        result = (result + Long.hashCode(this.material)) * 31;
        result = (result + Long.hashCode(this.glass)) * 31;
        result = (result + Long.hashCode(this.glassShade)) * 31;
        result = (result + Long.hashCode(this.glassLabel)) * 31;
        result = (result + Long.hashCode(this.glassStroke)) * 31;
        result = (result + Long.hashCode(this.solidFill)) * 31;
        result = (result + Long.hashCode(this.solidLabel)) * 31;
        result = (result + Long.hashCode(this.pressDisc)) * 31;
        result = (result + Long.hashCode(this.groupedBackground)) * 31;
        result = (result + Long.hashCode(this.groupedCell)) * 31;
        result = (result + Long.hashCode(this.separator)) * 31;
        // onColour is added without a final multiply, so it only shifts the hash by 1231 or 1237.
        return Boolean.hashCode(this.onColour) + result;
    }

    /**
     * Long.toHexString prints unsigned hex without leading zeros, so 0 prints as "0" and a
     * negative packed value prints as sixteen hex digits.
     */
    @Override
    public final String toString() {
        // Each colour is printed as its packed long value in hex.
        return "TypecaseColors(dark=" + this.dark + ", background=" + Long.toHexString(this.background) + ", primary=" + Long.toHexString(this.primary) + ", secondary=" + Long.toHexString(this.secondary) + ", tertiary=" + Long.toHexString(this.tertiary) + ", quaternary=" + Long.toHexString(this.quaternary) + ", stroke=" + Long.toHexString(this.stroke) + ", badgeStroke=" + Long.toHexString(this.badgeStroke) + ", material=" + Long.toHexString(this.material) + ", glass=" + Long.toHexString(this.glass) + ", glassShade=" + Long.toHexString(this.glassShade) + ", glassLabel=" + Long.toHexString(this.glassLabel) + ", glassStroke=" + Long.toHexString(this.glassStroke) + ", solidFill=" + Long.toHexString(this.solidFill) + ", solidLabel=" + Long.toHexString(this.solidLabel) + ", pressDisc=" + Long.toHexString(this.pressDisc) + ", groupedBackground=" + Long.toHexString(this.groupedBackground) + ", groupedCell=" + Long.toHexString(this.groupedCell) + ", separator=" + Long.toHexString(this.separator) + ", onColour=" + this.onColour + ")";
    }
}
