package app.library.ui

import app.books.ReadingRepository

internal suspend fun deleteNoteCoroutine(repository: ReadingRepository, request: DeleteRequest) {
    val note = request.note
    // The note's version is sent as the expected value, with its id for conflict checks.
    repository.writeAndCheckConflicts("deleteNote", note.id, mapOf("id" to note.id, "expect" to note.version))
}
