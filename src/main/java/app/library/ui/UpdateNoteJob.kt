package app.library.ui

import app.books.Book
import app.books.BookStatus
import app.books.ReadingRepository

/**
 * The plan is saved only when the returned lambda is invoked.
 */
fun updateStatusJob(
    repository: ReadingRepository,
    book: Book,
    status: BookStatus
): suspend () -> Unit = {
    repository.savePlan(book, status, false)
}
