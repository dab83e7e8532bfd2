package app.library.ui

import app.books.ReadingRepository
import app.util.jsonObjectOf
import org.json.JSONObject

/**
 * The cast throws unless dialog is a DeleteBook. onDeleted runs only if the write returns
 * without throwing.
 */
fun deleteBookJob(
    repository: ReadingRepository,
    dialog: ReaderAction,
    onDeleted: () -> Unit
): suspend () -> Unit = {
    val book = (dialog as DeleteBook).book
    repository.writeAndCheckConflicts(
        "deleteBook",
        book.book.id,
        jsonObjectOf("id" to book.book.id, "expect" to (book.metadataHead ?: JSONObject.NULL))
    )
    onDeleted()
}
