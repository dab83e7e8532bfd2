package color

/** Defines a color space. */
public abstract class ColorSpace2(
    public val model: ColorModel,
    public val id: Int,
    /** The name of this color space, cannot be empty. */
    public val name: String
) {

    init {
        // Only a zero-length name is rejected; a name of spaces passes.
        require(name.isNotEmpty()) {
            "The name of a color space cannot be null and must contain at least 1 character"
        }
        // Both ends of -1..63 are accepted; any other id throws IllegalArgumentException at
        // construction.
        require(id in -1..63) {
            "The id must be between -1 and 63"
        }
    }

    /**
     * Returns the minimum value for the specified component of this color space's colors.
     *
     * @see getMaxComponent
     */
    public abstract fun getMinComponent(component: Int): Float

    /**
     * Returns the maximum value for the specified component of this color space's colors.
     *
     * @see getMinComponent
     */
    public abstract fun getMaxComponent(component: Int): Float

    /**
     * Indicates whether this color space is a wide-gamut color space; `false` unless
     * a subclass says otherwise.
     */
    public open fun isWideGamut(): Boolean = false

    /**
     * Converts the three components of a color in this color space's model to a
     * packed value.
     */
    public abstract fun toPackedRgb(
        r: Float,
        g: Float,
        b: Float
    ): Long

    /**
     * Computes a single value from the three components of a color in this color
     * space's model.
     */
    public abstract fun toLinear(v0: Float, v1: Float, v2: Float): Float

    /**
     * Two color spaces are equal if they are of the same class and have the same
     * id, name and model.
     */
    override fun equals(that: Any?): Boolean {
        if (this === that) return true
        // Compares exact runtime classes rather than using `is`, so an instance of a subclass
        // never equals an instance of its parent.
        if (that == null || this::class.java != that::class.java) return false
        val colorSpace = that as ColorSpace2
        // Same as requiring equal id, name and model.
        return !(id != colorSpace.id || name != colorSpace.name)
            && model == colorSpace.model
    }

    /**
     * Converts the given components and [alpha] into a color of the [destination]
     * color space, returned as a packed value.
     */
    public abstract fun transform(
        r: Float,
        g: Float,
        b: Float,
        alpha: Float,
        destination: ColorSpace2
    ): Long

    /**
     * Built from the same three fields that equals compares, so equal color spaces hash alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + id
        return result
    }

    /**
     * Final, so every subclass prints the same form.
     */
    final override fun toString() = "$name (id=$id, model=$model)"
}
