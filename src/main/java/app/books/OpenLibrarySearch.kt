/*
 * Queries Open Library search on the IO dispatcher, reads at most 4,000,000 bytes through
 * fetchBytes, and maps each entry in the docs array to a NewBook, dropping entries with no
 * non-blank title.
 */
package app.books

import app.json.intOrNull
import app.json.objects
import app.json.stringOrNull
import app.util.stringList
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class OpenLibrarySearch(private val query: String) {
    suspend fun search(): List<NewBook> = withContext(Dispatchers.IO) {
        // Encoding keeps spaces and symbols in the query from breaking the URL; a space becomes +.
        val encoded = URLEncoder.encode(query, Charsets.UTF_8.name())
        val url = "https://openlibrary.org/search.json?q=$encoded" +
                "&fields=key,title,author_name,isbn,cover_i,first_publish_year," +
                "number_of_pages_median&limit=20"
        // A null result (a non-200 status or an oversized body) becomes an exception for the
        // caller.
        val data = fetchBytes(4_000_000, url)
            ?: throw IllegalStateException("Open Library is unavailable.")
        val docs = JSONObject(data.decodeToString()).getJSONArray("docs").objects
        docs.mapNotNull { doc ->
            val title = doc.stringOrNull("title")?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            // Author keeps at most two names, so [A, B, C] becomes "A, B" and none gives ""; cover
            // and pages drop non-positive values.
            NewBook(
                title = title,
                author = doc.stringList("author_name").take(2).joinToString(", "),
                catalogKey = doc.stringOrNull("key"),
                // Prefer a 13-digit ISBN, otherwise take the first one listed.
                isbn = doc.stringList("isbn").let { isbns ->
                    isbns.firstOrNull { it.length == 13 && it.all(Char::isDigit) } ?: isbns.firstOrNull()
                },
                cover = doc.intOrNull("cover_i")?.takeIf { it > 0 },
                year = doc.intOrNull("first_publish_year"),
                pages = doc.intOrNull("number_of_pages_median")?.takeIf { it > 0 }
            )
        }
    }
}
