package app.library.ui

import app.books.Book
import app.books.ReadingRepository
import java.util.UUID

internal suspend fun noteSaveCoroutine(
    state: NoteState,
    repository: ReadingRepository,
    book: Book,
    text: String,
    quote: String,
    location: String,
) {
    // An existing note is edited with its version as the expected value; otherwise a new note gets
    // a random id.
    state.note?.also {
        repository.writeCommand("editNote", mapOf("id" to it.id, "expect" to it.version, "text" to text))
        return
    }
    val newNote = UUID.randomUUID().toString()
    repository.writeCommand(
        "addNote",
        mapOf("book" to book.id, "id" to newNote, "text" to text, "quote" to quote, "location" to location),
    )
}
