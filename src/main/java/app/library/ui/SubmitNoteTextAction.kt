/*
 * Turns each submitted text into a resolveNoteJob for the note and passes it to the view model's
 * saveChanges with an empty first callback.
 */
package app.library.ui

import app.books.Note
import app.books.ReadingRepository
import app.session.LibraryViewModel

fun submitNoteText(
    viewModel: LibraryViewModel,
    repository: ReadingRepository,
    note: Note
): (String) -> Unit = { text ->
    viewModel.saveChanges({ }, resolveNoteJob(repository, note, text))
}
