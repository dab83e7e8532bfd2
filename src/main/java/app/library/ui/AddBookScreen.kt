package app.library.ui

import androidx.compose.runtime.Composable
import app.books.ReadingRepository
import app.session.LibraryViewModel

/**
 * The add-book screen: search Open Library or enter a book yourself, then add it. [onDismiss]
 * closes it; [onAdded] gets the id of the added book. Filled by the add-book work.
 */
@Composable
fun AddBookScreen(
    repository: ReadingRepository,
    viewModel: LibraryViewModel,
    enabled: Boolean,
    onDismiss: () -> Unit,
    onAdded: (String) -> Unit,
) {
}
