/*
 * Holds a candidate book's catalog fields; OpenLibrarySearch builds these from search results.
 */
package app.books

data class NewBook(
    val title: String,
    val author: String,
    val catalogKey: String?,
    val isbn: String?,
    val cover: Int?,
    val year: Int?,
    val pages: Int?
)
