/*
 * A note with an optional quote, location and author, plus its alternative versions.
 */
package app.books

data class Note(
    val id: String,
    val text: String,
    val quote: String?,
    val location: String?,
    val author: String?,
    val revision: String,
    val alternatives: List<NoteVersion>
)
