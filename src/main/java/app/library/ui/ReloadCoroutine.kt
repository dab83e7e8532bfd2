package app.library.ui

import app.books.ReadingRepository
import kotlin.coroutines.Continuation

/**
 * Forwards the request's entry and progress to the repository; flag passes through unchanged.
 */
internal suspend fun reloadCoroutine(repository: ReadingRepository, request: LoadRequest, flag: Boolean) {
    repository.updateProgress(request.entry, request.status, flag)
}

/** The job as the screen's lambdas create it; the last argument is the compiled form's continuation, unused. */
class ReloadCoroutine(
    private val repository: ReadingRepository,
    private val request: ReaderAction,
    private val flag: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = reloadCoroutine(repository, request as LoadRequest, flag)
}
