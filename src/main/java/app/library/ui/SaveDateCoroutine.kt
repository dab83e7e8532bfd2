package app.library.ui

import app.books.Book
import app.books.ReadingRepository
import kotlin.coroutines.Continuation

internal suspend fun saveDateCoroutine(
    repository: ReadingRepository,
    request: PageDate,
    text: String?,
    book: Book,
) {
    val entry = request.page
    // The flag tells whether the text replaces the start or the end.
    val start = if (request.start) text else book.started
    val end = if (request.start) book.finished else text
    // Both ends are saved together, so the end not being replaced is written back with the book's
    // current value.
    repository.setPlan(
        entry.book.id, entry.planHead,
        entry.book.status,
        start, end, false,
    )
}

/** The job as the screen's lambdas create it; the last argument is the compiled form's continuation, unused. */
class SaveDateCoroutine(
    private val repository: ReadingRepository,
    private val request: ReaderAction,
    private val text: String?,
    private val book: Book,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = saveDateCoroutine(repository, request as PageDate, text, book)
}
