package app.ui.theme

import kotlin.math.abs
import kotlin.math.min

/**
 * Per-role point sizes for each size category, and helpers that pick the nearest
 * category for a scale factor and the scaled size of a role.
 */
object TypeScale {

    /**
     * Lookups index these arrays by category.ordinal, so each array needs an entry for every
     * ordinal in SizeCategory.all.
     */
    val regularSizes: Map<TypeRole, FloatArray> = mapOf(
        TypeRole.largeTitle to floatArrayOf(31f, 32f, 33f, 34f, 36f, 38f, 40f, 44f, 48f, 52f, 56f, 60f),
        TypeRole.title      to floatArrayOf(25f, 26f, 27f, 28f, 30f, 32f, 34f, 38f, 43f, 48f, 53f, 58f),
        TypeRole.title2     to floatArrayOf(19f, 20f, 21f, 22f, 24f, 26f, 28f, 34f, 39f, 44f, 50f, 56f),
        TypeRole.title3     to floatArrayOf(17f, 18f, 19f, 20f, 22f, 24f, 26f, 31f, 37f, 43f, 49f, 55f),
        TypeRole.headline   to floatArrayOf(14f, 15f, 16f, 17f, 19f, 21f, 23f, 28f, 33f, 40f, 47f, 53f),
        TypeRole.body       to floatArrayOf(14f, 15f, 16f, 17f, 19f, 21f, 23f, 28f, 33f, 40f, 47f, 53f),
        TypeRole.callout    to floatArrayOf(13f, 14f, 15f, 16f, 18f, 20f, 22f, 26f, 32f, 38f, 44f, 51f),
        TypeRole.subheadline to floatArrayOf(12f, 13f, 14f, 15f, 17f, 19f, 21f, 25f, 30f, 36f, 42f, 49f),
        TypeRole.footnote   to floatArrayOf(12f, 12f, 12f, 13f, 15f, 17f, 19f, 23f, 27f, 33f, 38f, 44f),
        TypeRole.caption    to floatArrayOf(11f, 11f, 11f, 12f, 14f, 16f, 18f, 22f, 26f, 32f, 37f, 43f),
        TypeRole.caption2   to floatArrayOf(11f, 11f, 11f, 11f, 13f, 15f, 17f, 20f, 24f, 29f, 34f, 40f)
    )

    // Larger sizes for the same roles.
    val largeSizes: Map<TypeRole, FloatArray> = mapOf(
        TypeRole.largeTitle to floatArrayOf(38f, 39f, 40f, 41f, 43f, 46f, 48f, 52f, 57f, 61f, 66f, 70f),
        TypeRole.title      to floatArrayOf(31f, 32f, 33f, 34f, 37f, 39f, 41f, 46f, 51f, 57f, 62f, 68f),
        TypeRole.title2     to floatArrayOf(24f, 25f, 26f, 28f, 30f, 32f, 34f, 41f, 47f, 52f, 59f, 66f),
        TypeRole.title3     to floatArrayOf(22f, 23f, 24f, 25f, 28f, 30f, 32f, 38f, 44f, 51f, 58f, 65f),
        TypeRole.headline   to floatArrayOf(19f, 20f, 21f, 22f, 24f, 26f, 29f, 34f, 40f, 48f, 56f, 62f),
        TypeRole.body       to floatArrayOf(19f, 20f, 21f, 22f, 24f, 26f, 29f, 34f, 40f, 48f, 56f, 62f),
        TypeRole.callout    to floatArrayOf(18f, 19f, 20f, 21f, 23f, 25f, 28f, 32f, 39f, 46f, 52f, 60f),
        TypeRole.subheadline to floatArrayOf(16f, 18f, 19f, 20f, 22f, 24f, 28f, 31f, 37f, 43f, 50f, 58f),
        TypeRole.footnote   to floatArrayOf(16f, 16f, 16f, 18f, 20f, 22f, 24f, 29f, 33f, 40f, 46f, 52f),
        TypeRole.caption    to floatArrayOf(13f, 13f, 13f, 16f, 19f, 21f, 23f, 28f, 32f, 39f, 44f, 51f),
        TypeRole.caption2   to floatArrayOf(13f, 13f, 13f, 13f, 18f, 20f, 22f, 25f, 30f, 35f, 41f, 48f)
    )

    /**
     * Line-spacing multiplier: roles whose base size is 28 or more get 1.75,
     * smaller roles get 2.0.
     */
    fun getSpacingScale(role: TypeRole): Float {
        // A base size of exactly 28 already gets 1.75.
        return if (role.baseSize.value >= 28f) {
            1.75f
        } else {
            2.0f
        }
    }

    /**
     * Finds the category whose body size, relative to the body size at index 3,
     * is closest to [factor]. On ties the category with the larger ordinal wins.
     */
    fun findNearestCategory(factor: Float): SizeCategory {
        // Every role is matched using the body sizes. Index 3 (17) is the 1.0 point: a factor of
        // 1.1 lands on index 4, since 19/17 ≈ 1.118.
        val sizes = regularSizes.getValue(TypeRole.body)

        // minWith throws NoSuchElementException if SizeCategory.all is empty.
        return SizeCategory.all.minWith(Comparator { category, other ->
            val byDistance = compareValues(
                abs(sizes[category.ordinal] / sizes[3] - factor),
                abs(sizes[other.ordinal] / sizes[3] - factor)
            )
            // Reversing the ordinal comparison makes the larger ordinal sort first, so minWith
            // picks it on ties.
            if (byDistance != 0) byDistance else compareValues(other.ordinal, category.ordinal)
        })
    }

    /**
     * Returns the role's size in the category nearest to [factor], capped at the
     * role's base size times [capSize].
     */
    fun getScaledSize(
        role: TypeRole,
        factor: Float,
        capSize: Float
    ): Float {
        val category = findNearestCategory(factor)
        // Only regularSizes is read here. For body at factor 2.0 the nearest category is index 8
        // (33/17 ≈ 1.94). With a base size of 17 and a capSize of 1.2, the result is min(33, 20.4)
        // = 20.4.
        val maxSize = regularSizes.getValue(role)[category.ordinal]
        return min(maxSize, role.baseSize.value * capSize)
    }
}
