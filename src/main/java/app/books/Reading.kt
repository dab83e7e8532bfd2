/*
 * One reading of a book: its plan status and optional start and finish dates.
 */
package app.books

data class Reading(val plan: BookStatus, val started: String?, val finished: String?)
