/*
 * Immutable motion spec holding one duration, stored as given, with value-based equality.
 */
package app.ui.theme;

public final class SmoothSpec implements MotionSpec {
    public final double duration;

    public SmoothSpec(double duration) {
        this.duration = duration;
    }

    @Override
    public final boolean equals(Object obj) {
        // Double.compare keeps equals in line with Double.hashCode, including for NaN and signed
        // zeros.
        return this == obj || (obj instanceof SmoothSpec && Double.compare(this.duration, ((SmoothSpec) obj).duration) == 0);
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.duration);
    }

    @Override
    public final String toString() {
        return "Smooth(duration=" + this.duration + ")";
    }
}
