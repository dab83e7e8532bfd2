package app.library.ui

import app.books.ReadingRepository
import app.util.jsonObjectOf
import kotlin.coroutines.Continuation

internal suspend fun deleteNoteCoroutine(repository: ReadingRepository, request: DeleteNote) {
    val note = request.note
    // The note's revision is sent as the expected value, with its id for conflict checks.
    repository.writeAndCheckConflicts("deleteNote", note.id, jsonObjectOf("id" to note.id, "expect" to note.revision))
}

/** The job as the screen's lambdas create it; the last argument is the compiled form's continuation, unused. */
class DeleteNoteCoroutine(
    private val repository: ReadingRepository,
    private val request: ReaderAction,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = deleteNoteCoroutine(repository, request as DeleteNote)
}
