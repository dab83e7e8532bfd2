package app.library.ui

import app.books.Book
import app.books.BookPage
import app.books.BookStatus
import app.books.ReadingRepository
import kotlin.coroutines.Continuation

/**
 * The plan is saved only when the returned lambda is invoked, over the book's plan as the library
 * holds it then.
 */
fun updateStatusJob(
    repository: ReadingRepository,
    book: Book,
    status: BookStatus
): suspend () -> Unit = {
    repository.changeStatus(repository.loadBook(book.id) ?: error("Book is unavailable."), status, false)
}

/** The job as the screen's lambdas create it; the last argument is the compiled form's continuation, unused. */
class UpdateStatusJob(
    private val repository: ReadingRepository,
    private val book: BookPage,
    private val status: BookStatus,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = updateStatusJob(repository, book.book, status)()
}
