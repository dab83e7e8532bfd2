/*
 * Saves the given fraction and page for a book through the repository's saveProgress.
 */
package app.books

class SetFraction(
    private val repository: ReadingRepository,
    private val book: Book,
    private val fraction: Double,
    private val page: Int?
) {
    suspend fun run() {
        repository.saveProgress(book.id, fraction, page)
    }
}
