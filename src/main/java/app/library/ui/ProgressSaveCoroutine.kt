package app.library.ui

import app.books.ReadingRepository
import kotlin.coroutines.Continuation

/**
 * Only the entry comes from the request; page and pageCount may be null.
 */
internal suspend fun progressSaveCoroutine(
    repository: ReadingRepository,
    request: Progress,
    progress: Double,
    page: Int?,
    pageCount: Int?
) {
    repository.saveReadingPosition(request.entry, progress, page, pageCount)
}

/** The job as the screen's lambdas create it; the last argument is the compiled form's continuation, unused. */
class ProgressSaveCoroutine(
    private val repository: ReadingRepository,
    private val request: ReaderAction,
    private val progress: Double,
    private val page: Int?,
    private val pageCount: Int?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = progressSaveCoroutine(repository, request as Progress, progress, page, pageCount)
}
