package app.library.ui

import app.books.ReadingRepository
import app.util.jsonObjectOf
import org.json.JSONObject

/**
 * The cast throws unless dialog is a DeleteBookDialog. onDeleted runs only if writeCommand returns
 * without throwing.
 */
fun deleteBookJob(
    repository: ReadingRepository,
    dialog: LibraryDialog,
    onDeleted: () -> Unit
): suspend () -> Unit = {
    val book = (dialog as DeleteBookDialog).book
    repository.writeCommand(
        "deleteBook",
        book.info.id,
        jsonObjectOf("id" to book.info.id, "expect" to (book.revision ?: JSONObject.NULL))
    )
    onDeleted()
}
