/*
 * Holds one book's reading state: its status, start and finish dates, progress fraction and
 * optional page counts.
 */
package app.books

data class Book(
    val id: String,
    val title: String,
    val author: String,
    val isbn: String?,
    val cover: Int?,
    val status: BookStatus,
    val started: String?,
    val finished: String?,
    val fraction: Double,
    val page: Int?,
    val pages: Int?
)
