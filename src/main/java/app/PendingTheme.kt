// Placeholders (theme helper) for members other helpers own; the lead deletes this file when they land.
package app.library.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.books.Book
import app.books.BookStatus
import app.books.Note
import app.books.ReadingRepository

object LibraryScreens {
    @JvmStatic
    @Composable
    fun showNoteSection(note: Note, content: Boolean, noteError: Boolean, firstAction: () -> Unit, secondAction: () -> Unit, onChange: (Any?) -> Unit): Unit = TODO()

    fun normalizeIsbnInput(first: MutableState<Any?>, second: MutableState<Any?>, third: MutableState<Any?>): Unit = TODO()

    val shelfListHeader: @Composable LazyItemScope.() -> Unit = { TODO() }

    @Composable
    fun ShelfRow(onSelect: (Book) -> Unit): Unit = TODO()

    @Composable
    fun ShelfItem(book: Book, selectedId: String, onSelect: (Book) -> Unit): Unit = TODO()
}

fun updateStatusJob(repository: ReadingRepository, book: Book, status: BookStatus): suspend () -> Unit = TODO()
