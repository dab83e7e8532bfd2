/*
 * Builds a deferred job that writes the chosen text for a note. The job sends the note's revision
 * as the expected value and the distinct ids of the alternatives it settles.
 */
package app.library.ui

import app.books.Note
import app.books.ReadingRepository
import app.util.jsonObjectOf
import org.json.JSONArray

fun resolveNoteJob(
    repository: ReadingRepository,
    note: Note,
    text: String
): suspend () -> Unit = {
    repository.writeAndCheckConflicts(
        "resolveNote",
        note.id,
        jsonObjectOf(
            "id" to note.id,
            "expect" to note.revision,
            "text" to text,
            "resolves" to JSONArray(note.alternatives.map { it.id }.distinct())
        )
    )
}
