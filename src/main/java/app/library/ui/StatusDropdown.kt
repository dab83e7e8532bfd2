/*
 * Fills a dropdown with the statuses a book can move to. Picking one closes the menu, records that
 * status as pending and hands the view model a job that changes the status.
 */
package app.library.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.books.Book
import app.books.BookStatus
import app.books.ReadingRepository
import app.session.LibraryViewModel

/**
 * The status to exclude comes from info, while the job updates book by its id. The job loads the
 * book only when it is invoked, not when the item is clicked.
 */
@Composable
fun ColumnScope.StatusDropdownItems(
    info: Book,
    book: Book,
    viewModel: LibraryViewModel,
    repository: ReadingRepository,
    expanded: MutableState<Boolean>,
    pendingStatus: MutableState<BookStatus?>
) {
    // Offer every status except the current one
    BookStatus.entries.filter { it != info.status }.forEach { status ->
        DropdownMenuItem(
            text = { Text(status.label) },
            onClick = {
                expanded.value = false
                pendingStatus.value = status
                viewModel.saveChanges({ }, updateStatusJob(repository, book, status))
            }
        )
    }
}
