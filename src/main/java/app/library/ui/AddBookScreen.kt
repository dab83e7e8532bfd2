package app.library.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.books.NewBook
import app.books.ReadingRepository
import app.session.LibraryViewModel

/**
 * Adding a book: a search of Open Library, whose results the library already owns can't be
 * picked, or "Enter a Book Yourself"; either opens the form, whose "Add Book" adds the book and
 * passes its id to [onAdded].
 */
@Composable
fun AddBookScreen(
    repository: ReadingRepository,
    viewModel: LibraryViewModel,
    enabled: Boolean,
    onDismiss: () -> Unit,
    onAdded: (String) -> Unit,
) {
    val searches = remember { mutableStateOf(0) }
    val query = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val books = remember { mutableStateOf<List<NewBook>>(emptyList()) }
    val owned = remember { mutableStateOf<Set<String>>(emptySet()) }
    // A picked result, or a blank book to enter, opens the form.
    val form = remember { mutableStateOf<NewBook?>(null) }
    LaunchedEffect(searches.value) {
        if (searches.value > 0) loadBooks(repository, query, loading, error, books, owned)
    }
    val entry = form.value
    if (entry != null) {
        Column(Modifier.padding(20.dp).testTag("shelf.add.form")) {
            viewModel.message.value?.let { Text(it) }
            showAddBookForm(entry, enabled, ClearStateLambda(form, 1)) { book, status ->
                viewModel.saveChanges({ }) {
                    val bookId = repository.addBook(book, status)
                    form.value = null
                    onAdded(bookId)
                }
            }
        }
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag("shelf.add"),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        content = LibraryListContent(
            ClearStateLambda(form, 0), searches, query, onDismiss, !enabled, loading, owned, error, books, form,
        ),
    )
}
