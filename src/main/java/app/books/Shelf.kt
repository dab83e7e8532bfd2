/*
 * A titled list of books plus a showCoverRun flag.
 */
package app.books

data class Shelf(
    val books: List<Book>,
    val title: String,
    val showCoverRun: Boolean
)
