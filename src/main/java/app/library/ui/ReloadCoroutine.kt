package app.library.ui

import app.books.ReadingRepository

/**
 * Forwards the request's entry and progress to the repository; flag passes through unchanged.
 */
internal suspend fun reloadCoroutine(repository: ReadingRepository, request: LoadRequest, flag: Boolean) {
    repository.updateProgress(request.entry, request.progress, flag)
}
