package app.library.ui

import app.books.Book
import app.books.ReadingRepository
import app.util.jsonObjectOf
import java.util.UUID

internal suspend fun noteSaveCoroutine(
    state: NoteEdit,
    repository: ReadingRepository,
    book: Book,
    text: String,
    quote: String?,
    location: String?,
) {
    // An existing note is edited with its revision as the expected value; otherwise a new note gets
    // a random id.
    state.note?.also {
        repository.writeCommand("editNote", jsonObjectOf("id" to it.id, "expect" to it.revision, "text" to text))
        return
    }
    val newNote = UUID.randomUUID().toString()
    repository.writeCommand(
        "addNote",
        jsonObjectOf("book" to book.id, "id" to newNote, "text" to text, "quote" to quote, "location" to location),
    )
}
