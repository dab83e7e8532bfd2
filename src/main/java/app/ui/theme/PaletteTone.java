/*
 * Holds a hue, saturation and brightness triple that is normalised when built: hue is wrapped, and
 * saturation and brightness are clamped through ClampUtil to ranges that narrow when muted is set.
 * The muted flag is not stored, so it plays no part in equality, hashing or printing.
 */
package app.ui.theme;

public final class PaletteTone {
    public final double brightness;
    public final double hue;
    public final double saturation;

    public PaletteTone(double hue, double saturation, double brightness, boolean muted) {
        // Non-finite hues fall back to 0, then the hue is wrapped into [0, 1).
        double finiteHue = Math.abs(hue) <= Double.MAX_VALUE ? hue : 0.0;
        // Java's % keeps the sign of the dividend, so the second add-and-mod is what maps
        // negatives into range: -0.25 % 1.0 is -0.25, plus 1.0 gives 0.75, mod 1.0 stays 0.75; a
        // hue of 1.0 becomes 0.0.
        this.hue = (finiteHue % 1.0 + 1.0) % 1.0;
        // Muted caps saturation at 0.82 instead of 1.0; NaN or infinite input becomes 0.0 through
        // ClampUtil.
        this.saturation = ClampUtil.clamp(saturation, 0.0, muted ? 0.82 : 1.0);
        double minBrightness;
        double maxBrightness;
        // Muted tones keep brightness within [0.2, 0.6], so 0.9 becomes 0.6 and NaN becomes 0.2;
        // otherwise the range is [0.0, 1.0].
        if (muted) {
            minBrightness = 0.2;
            maxBrightness = 0.6;
        } else {
            minBrightness = 0.0;
            maxBrightness = 1.0;
        }
        this.brightness = ClampUtil.clamp(brightness, minBrightness, maxBrightness);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if(obj instanceof PaletteTone && ((PaletteTone)obj).hue == this.hue && ((PaletteTone)obj).saturation == this.saturation && ((PaletteTone)obj).brightness == this.brightness) {
            result = true;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Boxes the three values into a list, so the hash is List.hashCode over Double.hashCode of
        // hue, saturation and brightness, in that order.
        return java.util.Arrays.asList(new Double[]{Double.valueOf(this.hue), Double.valueOf(this.saturation), Double.valueOf(this.brightness)}).hashCode();
    }

    @Override
    public final String toString() {
        return "PaletteTone(hue=" + this.hue + ", saturation=" + this.saturation + ", brightness=" + this.brightness + ")";
    }
}
