/*
 * Returns a lambda that reruns saveBook for this book each time it is invoked.
 */
package app.library.ui

import app.books.Book
import app.books.ReadingRepository

fun saveBookRetryJob(repository: ReadingRepository, book: Book): suspend () -> Unit = {
    saveBook(repository, book)
}
