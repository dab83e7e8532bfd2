package app.ui.theme

import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.asImageBitmap
import app.books.fetchBytes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A loaded cover, shown as a [CoverSpec]'s artwork. */
typealias CoverImage = CoverBitmap

/**
 * Loads the Open Library cover with this id. Null when it can't be had (no answer, too large, not
 * an image); the cover is then drawn from its title.
 */
suspend fun CoverImage(id: Int): CoverImage? = withContext(Dispatchers.IO) {
    val bytes = runCatching { fetchBytes(4_000_000, "https://covers.openlibrary.org/b/id/$id-M.jpg") }.getOrNull()
    bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }?.let { CoverBitmap(it.asImageBitmap()) }
}
