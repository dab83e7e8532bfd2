package app.ui.theme

/**
 * Cover description: id, title, source, optional artwork and an optional image key.
 * Covers always use the [CoverAspect.book] aspect.
 */
public class CoverSpec(
    public val id: String,
    public val title: String,
    public val source: String,
    public val artwork: CoverBitmap?,
    /** Optional key of an image for this cover. */
    public val imageKey: String?
) {
    /**
     * Artwork counts only by presence, so covers that differ only in their artwork are equal.
     */
    override fun equals(other: Any?): Boolean =
        other is CoverSpec && other.id == id && other.title == title &&
            other.source == source &&
            other.imageKey == imageKey &&
            (other.artwork == null) == (artwork == null)

    /**
     * Hashes the presence flag, not the artwork, to stay consistent with equals; the constant
     * aspect adds nothing to tell covers apart.
     */
    override fun hashCode(): Int {
        val missingArtwork = artwork == null
        return listOf(id, title, source, imageKey, CoverAspect.book, missingArtwork).hashCode()
    }

    override fun toString(): String =
        "CoverSpec(id=$id, title=$title, source=$source, imageKey=$imageKey, aspect=${CoverAspect.book})"
}
