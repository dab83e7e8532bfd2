/*
 * Bundles one Book with three optional head strings, its readings and its notes.
 */
package app.books

data class BookPage(
    val book: Book,
    val planHead: String?,
    val metadataHead: String?,
    val activityHead: String?,
    val readings: List<Reading>,
    val notes: List<Note>
)
