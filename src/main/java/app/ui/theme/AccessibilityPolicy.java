/*
 * Immutable value object holding six accessibility flags, compared, hashed and printed by value so
 * that two policies with the same flags are interchangeable as map keys or state. The constructor
 * takes five of the flags plus a bit mask that can force any of them to false. Monochrome is not a
 * parameter and is always false.
 */
package app.ui.theme;

public final class AccessibilityPolicy {
    public final boolean increasedContrast;
    public final boolean largeText;
    public final boolean monochrome;
    public final boolean reduceMotion;
    public final boolean reduceTransparency;
    public final boolean removeAnimations;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AccessibilityPolicy)) {
            return false;
        }
        AccessibilityPolicy accessibilityPolicy = (AccessibilityPolicy) other;
        return this.reduceMotion == accessibilityPolicy.reduceMotion && this.reduceTransparency == accessibilityPolicy.reduceTransparency && this.increasedContrast == accessibilityPolicy.increasedContrast && this.largeText == accessibilityPolicy.largeText && this.removeAnimations == accessibilityPolicy.removeAnimations && this.monochrome == accessibilityPolicy.monochrome;
    }

    @Override
    public final int hashCode() {
        // Horner-style fold by 31, so reduceMotion ends up weighted by 31^5 and monochrome by 1.
        // Int overflow wraps silently, which hashing tolerates.
        return Boolean.hashCode(this.monochrome) + (Boolean.hashCode(this.removeAnimations) + (Boolean.hashCode(this.largeText) + (Boolean.hashCode(this.increasedContrast) + (Boolean.hashCode(this.reduceTransparency) + Boolean.hashCode(this.reduceMotion) * 31) * 31) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "AccessibilityPolicy(reduceMotion=" + this.reduceMotion + ", reduceTransparency=" + this.reduceTransparency + ", increasedContrast=" + this.increasedContrast + ", largeText=" + this.largeText + ", removeAnimations=" + this.removeAnimations + ", monochrome=" + this.monochrome + ')';
    }

    // A set bit in defaultMask leaves the matching flag at its default, false.
    public AccessibilityPolicy(int defaultMask, boolean reduceMotion, boolean reduceTransparency, boolean increasedContrast, boolean largeText, boolean removeAnimations) {
        // Bit mapping is 1 reduceMotion, 2 reduceTransparency, 4 increasedContrast, 8 largeText
        // and 0x10 removeAnimations. For example, mask 5 forces reduceMotion and increasedContrast
        // to false whatever was passed, and mask 0 keeps every argument.
        this.reduceMotion = (defaultMask & 1) != 0 ? false : reduceMotion;
        this.reduceTransparency = (defaultMask & 2) != 0 ? false : reduceTransparency;
        this.increasedContrast = (defaultMask & 4) != 0 ? false : increasedContrast;
        this.largeText = (defaultMask & 8) != 0 ? false : largeText;
        this.removeAnimations = (defaultMask & 0x10) != 0 ? false : removeAnimations;
        this.monochrome = false;
    }
}
