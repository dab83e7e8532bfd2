/*
 * Checks a book against the stored copy before changing it, then toggles its reading state when no
 * destination status is given, or moves it to that status otherwise.
 */
package app.library.ui

import app.books.BookStatus
import app.books.BookStatusMismatchException
import app.books.ReadingRepository
import app.books.Book

internal suspend fun bookAvailabilityCheck(
    repository: ReadingRepository,
    boundEntry: Book,
    destination: BookStatus?,
) {
    val bookId = boundEntry.id
    val freshBook = repository.loadBook(bookId) ?: error("Book is unavailable.")
    // A stale status on the shown entry aborts the change.
    if (boundEntry.status != freshBook.book.status) throw BookStatusMismatchException()
    if (destination == null) { repository.toggleReadingState(freshBook); return }
    // A reading under way changes this reading; any other starts a new one.
    repository.changeStatus(freshBook, destination, !freshBook.book.status.isActive)
}
