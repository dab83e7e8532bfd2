/*
 * Saves a book's progress as 0.0 when reset is true and 1.0 otherwise, passing the book's pages
 * only when usePages is set.
 */
package app.books

class ResetProgress(
    private val repository: ReadingRepository,
    private val book: Book,
    private val reset: Boolean,
    private val usePages: Boolean
) {
    suspend fun run() {
        val fraction = if (reset) 0.0 else 1.0
        repository.saveProgress(book.id, fraction, if (usePages) book.pages else null)
    }
}
