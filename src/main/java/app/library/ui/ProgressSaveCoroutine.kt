package app.library.ui

import app.books.ReadingRepository

/**
 * Only the entry comes from the request; page and pageCount may be null.
 */
internal suspend fun progressSaveCoroutine(
    repository: ReadingRepository,
    request: SaveRequest,
    progress: Double,
    page: Int?,
    pageCount: Int?
) {
    repository.savePageCount(request.entry, progress, page, pageCount)
}
