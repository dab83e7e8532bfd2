package app.library.ui

import app.books.Book
import app.books.ReadingRepository

internal suspend fun highlightSaveCoroutine(
    repository: ReadingRepository,
    request: HighlightRequest,
    text: String,
    book: Book,
) {
    val entry = request.entry
    // The flag tells whether the text replaces the start or the end.
    val start = if (request.isStart) text else book.started
    val end = if (request.isStart) book.finished else text
    // Both ends are saved together, so the end not being replaced is written back with the book's
    // current value.
    repository.savePlan(
        entry.book.id, entry.version,
        entry.book.status,
        start, end, false,
    )
}
