/*
 * Immutable spring motion spec of a response and a damping fraction, compared and hashed by value.
 */
package app.ui.theme;

public final class SpringSpec implements MotionSpec {
    public final double dampingFraction;
    public final double response;

    /**
     * Response comes first, then damping fraction, both stored without range checks.
     */
    public SpringSpec(double response, double dampingFraction) {
        this.response = response;
        this.dampingFraction = dampingFraction;
    }

    @Override
    public final boolean equals(Object obj) {
        // Double.compare on both fields keeps equals consistent with Double.hashCode, including
        // NaN and signed zeros.
        return this == obj || (obj instanceof SpringSpec && Double.compare(this.response, ((SpringSpec) obj).response) == 0 && Double.compare(this.dampingFraction, ((SpringSpec) obj).dampingFraction) == 0);
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.dampingFraction) + (Double.hashCode(this.response) * 31);
    }

    @Override
    public final String toString() {
        return "Spring(response=" + this.response + ", dampingFraction=" + this.dampingFraction + ")";
    }
}
