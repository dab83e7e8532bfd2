/*
 * Loads the book named by bookIdState into bookState, clearing it until the app is ready and an id
 * exists, and sets errorState when the book is missing or loading fails.
 */
package app.library.ui

import app.books.BookPage
import app.books.ReadingRepository
import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun loadBookState(
    appReady: Boolean,
    repository: ReadingRepository,
    bookIdState: MutableState<String?>,
    errorState: MutableState<String?>,
    bookState: MutableState<BookPage?>,
) {
    val bookId = bookIdState.value
    if (!appReady || bookId == null) {
        bookState.value = null
        return
    }
    errorState.value = null
    try {
        bookState.value = repository.loadBook(bookId)
        if (bookState.value == null) errorState.value = "This book is no longer available."
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        errorState.value = "This book couldn’t load."
    }
}
