/*
 * A list of rows plus a flag saying whether it was truncated.
 */
package app.books

data class Rows<T>(val rows: List<T>, val truncated: Boolean)
