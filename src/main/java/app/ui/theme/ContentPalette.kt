package app.ui.theme

import com.jallaza.colophon.DefaultValueSupplier

/**
 * An ordered palette of four tones. An empty input gets a single default tone, and
 * missing tones are derived from the given ones with lower saturation and brightness.
 */
public class ContentPalette(colors: List<PaletteTone>) {

    public companion object {
        init {
            lazy(DefaultValueSupplier(13))
        }
    }

    public val colors: List<PaletteTone> = run {
        // An empty list is replaced by one default tone, so later modulo indexing never divides by
        // zero.
        val source = colors.takeIf { it.isNotEmpty() }
            ?: listOf(PaletteTone(0.62, 0.32, 0.34, true))
        // Tones beyond the fourth are dropped.
        source.take(4).toMutableList().also { result ->
            while (result.size < 4) {
                // Derived tones cycle over the given ones, never over other derived tones. For
                // inputs A and B the result is A, B, dimmed A, dimmed B. Dimming 0.5/0.5 gives
                // saturation 0.45 and brightness 0.4, with isLight forced to true.
                val src = source[result.size % source.size]
                result.add(
                    PaletteTone(
                        src.hue,
                        src.saturation * 0.9,
                        src.brightness * 0.8,
                        true
                    )
                )
            }
        }.toList()
    }

    override fun equals(other: Any?): Boolean =
        other is ContentPalette && other.colors == colors

    override fun hashCode(): Int = colors.hashCode()

    override fun toString(): String = "ContentPalette($colors)"
}
