package app.library.ui

import app.books.ReadingRepository
import kotlin.coroutines.Continuation

/**
 * Forwards the request's entry and status to the repository; reread passes through unchanged.
 */
internal suspend fun changeStatusCoroutine(repository: ReadingRepository, request: LoadRequest, reread: Boolean) {
    repository.changeStatus(request.entry, request.status, reread)
}

/** The job as the screen's lambdas create it; the last argument is the compiled form's continuation, unused. */
class ChangeStatusCoroutine(
    private val repository: ReadingRepository,
    private val request: ReaderAction,
    private val reread: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = changeStatusCoroutine(repository, request as LoadRequest, reread)
}
