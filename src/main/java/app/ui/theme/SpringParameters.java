/*
 * Immutable pair of float spring settings, compared and hashed by value.
 */
package app.ui.theme;

public final class SpringParameters {
    public final float dampingRatio;
    public final float stiffness;

    /**
     * Arguments come stiffness first, then damping ratio, the reverse of the field declaration
     * order; both are stored as given.
     */
    public SpringParameters(float stiffness, float dampingRatio) {
        this.stiffness = stiffness;
        this.dampingRatio = dampingRatio;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof SpringParameters && Float.compare(this.stiffness, ((SpringParameters) obj).stiffness) == 0 && Float.compare(this.dampingRatio, ((SpringParameters) obj).dampingRatio) == 0);
    }

    @Override
    public final int hashCode() {
        // Computed as dampingRatio hash plus 31 times stiffness hash, so swapping the two values
        // generally changes the hash.
        return Float.hashCode(this.dampingRatio) + (Float.hashCode(this.stiffness) * 31);
    }

    @Override
    public final String toString() {
        return "SpringParameters(stiffness=" + this.stiffness + ", dampingRatio=" + this.dampingRatio + ")";
    }
}
