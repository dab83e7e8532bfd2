/*
 * Builds the rows of a lazy list for adding a book: a manual-entry button, a search field, at most
 * one status row, and one row per search result. Each row reads the shared MutableState holders
 * when it composes, so writes from outside to query, loading, errorMessage or books recompose the
 * list. The search field is handed a setter for query and a callback that adds one to searchCount.
 */
package app.library.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import app.books.NewBook

/**
 * The add-book list: [onEnterManually] is "Enter a Book Yourself", [searchCount] counts the searches
 * asked for, [onBrowse] is the search form's "Browse", [ownedKeys] holds the keys the library already
 * owns and [selection] the picked result.
 */
class LibraryListContent(
    @JvmField val onEnterManually: () -> Unit,
    @JvmField val searchCount: MutableState<Int>,
    @JvmField val query: MutableState<String>,
    @JvmField val onBrowse: () -> Unit,
    @JvmField val disabled: Boolean,
    @JvmField val loading: MutableState<Boolean>,
    @JvmField val ownedKeys: MutableState<Set<String>>,
    @JvmField val errorMessage: MutableState<String?>,
    @JvmField val books: MutableState<List<NewBook>>,
    @JvmField val selection: MutableState<NewBook?>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // The button is enabled only while disabled is false, and its label is
                // ScreenFactory case 2.
                OutlinedButton(onClick = onEnterManually, enabled = !disabled) { ScreenFactory(2).Content() }
            }
        }
        scope.item {
            SearchFieldItem(
                query.value, { query.value = it }, { searchCount.value += 1 }, loading.value, true, onBrowse,
            )
        }
        // The status rows are checked in order and at most one is shown: loading comes before an
        // error, and the empty message needs a non-blank query with no books, so a query of "  "
        // with no books shows no status row.
        if (loading.value) {
            scope.item { ScreenFactory(3).Content() }
        } else if (errorMessage.value != null) {
            scope.item(content = textItemContent(errorMessage))
        } else if (!query.value.isBlank() && books.value.isEmpty()) {
            scope.item { ScreenFactory(4).Content() }
        }
        // Reads books once, so the row count and the list passed to every row come from the same
        // value.
        val listBooks = books.value
        scope.items(listBooks.size) { index ->
            ShelfListItemContent(2, listBooks, !disabled, ownedKeys, selection, index)
        }
    }
}
