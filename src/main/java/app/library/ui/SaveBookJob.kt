package app.library.ui

import app.books.Book
import app.books.ReadingRepository

/**
 * saveBook runs only when the returned lambda is invoked, not on creation.
 */
fun saveBookJob(repository: ReadingRepository, book: Book): suspend () -> Unit = {
    saveBook(repository, book)
}

/** The job a [Confirm] runs. */
class SaveBookJob(private val repository: ReadingRepository, private val book: Book) : suspend () -> Unit {
    override suspend fun invoke() = saveBookJob(repository, book)()
}

/**
 * Saves the book's plan as the screen shows it (its status and dates) over the library's current
 * plan.
 */
internal suspend fun saveBook(repository: ReadingRepository, book: Book) {
    val page = repository.loadBook(book.id) ?: error("Book is unavailable.")
    repository.setPlan(book.id, page.planHead, book.status, book.started, book.finished, false)
}
