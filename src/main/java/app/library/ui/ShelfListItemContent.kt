/*
 * Renders the list item at index for one of three list kinds, casting the untyped entries and the
 * first and second arguments to what that kind needs. For shelf books, first and second are the
 * open and action callbacks. For catalog entries, they are the set of selected keys and the state
 * that receives a picked entry.
 */
package app.library.ui

import app.books.Book
import app.books.BookStatus
import app.books.NewBook
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// plan 0 and 1 show shelf books, any other value shows catalog entries.
@Suppress("UNCHECKED_CAST")
@Composable
internal fun ShelfListItemContent(
    plan: Int,
    entries: List<*>,
    selectable: Boolean,
    first: Any?,
    second: Any?,
    index: Int,
) {
    when (plan) {
        0 -> {
            val bookEntry = entries[index] as Book
            BookRow(
                entry = bookEntry,
                selectable = selectable,
                onOpen = first as (Book) -> Unit,
                onAction = second as (Book, BookStatus?) -> Unit,
            )
        }
        // Plan 1 differs from plan 0 only by passing useCatalogKey = true to BookRow.
        1 -> {
            val bookEntry = entries[index] as Book
            BookRow(
                entry = bookEntry,
                selectable = selectable,
                onOpen = first as (Book) -> Unit,
                onAction = second as (Book, BookStatus?) -> Unit,
                useCatalogKey = true,
            )
        }
        else -> {
            val bookEntry = entries[index] as NewBook
            val selectedCatalogKeys = first as MutableState<Set<String>>
            val pickedEntry = second as MutableState<NewBook?>
            val catalogKey = bookEntry.catalogKey
            val isSelected = catalogKey != null &&
                selectedCatalogKeys.value.contains(catalogKey)
            val isbn = bookEntry.isbn
            // An entry counts as selected if its catalog key or its ISBN is in the set, so an
            // entry with a null key can still match by ISBN.
            val selected = isSelected ||
                (isbn != null && selectedCatalogKeys.value.contains(isbn))
            // Entries that are already selected cannot be picked again.
            val enabled = selectable && !selected
            // Tapping an enabled entry stores it in pickedEntry; the click lambda is remembered
            // per entry.
            Surface(
                modifier = Modifier.fillMaxWidth().clickable(
                    enabled = enabled,
                    onClick = remember(bookEntry) { { pickedEntry.value = bookEntry } },
                ),
                shape = MaterialTheme.shapes.medium,
                color = MaterialTheme.colorScheme.surface,
            ) {
                CatalogEntryContent(bookEntry, selected)
            }
        }
    }
}
