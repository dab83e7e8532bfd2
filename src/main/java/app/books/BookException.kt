/*
 * An exception that carries a book string alongside its message.
 */
package app.books

class BookException(val book: String, message: String) : Exception(message)
