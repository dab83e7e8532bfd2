// Placeholders (home helper) for members the books helper owns; deleted when theirs land.
package app.library.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.books.Note
import app.books.ReadingRepository
import app.session.LibraryViewModel

object LibraryScreens {
    val addButtonLabel: @Composable RowScope.() -> Unit = {}
    val retryButtonLabel: @Composable RowScope.() -> Unit = {}

    @Composable
    fun showNoteSection(
        note: Note,
        isFirst: Boolean,
        enabled: Boolean,
        first: BookActionsLambda,
        second: BookActionsLambda,
        callbacks: ItemCallbacks,
    ) {
    }
}

class BookActionsLambda(note: Note, state: MutableState<Any?>, kind: Int)

class ItemCallbacks(viewModel: LibraryViewModel, repository: ReadingRepository, note: Note)

class ScreenFactory(val e: Int) {
    @Composable
    fun Content() {
    }
}
