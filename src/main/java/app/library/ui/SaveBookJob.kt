package app.library.ui

import app.books.Book
import app.books.ReadingRepository

/**
 * saveBook runs only when the returned lambda is invoked, not on creation.
 */
fun saveBookJob(repository: ReadingRepository, book: Book): suspend () -> Unit = {
    saveBook(repository, book)
}
