/*
 * One alternative version of a Note, with optional text and author.
 */
package app.books

data class NoteVersion(val id: String, val text: String?, val author: String?)
