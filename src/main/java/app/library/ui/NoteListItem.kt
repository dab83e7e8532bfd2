/*
 * Adds one lazy-list row per shelf and shows the selected shelf as a filled Button and the others
 * as text buttons. Both report the shelf title to onSelect. Selection is matched by title, so
 * shelves that share a title are highlighted together.
 */
package app.library.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.TextButton
import app.books.Shelf

fun LazyListScope.shelfItems(
    shelves: List<Shelf>,
    selectedName: String?,
    onSelect: (String) -> Unit
) {
    items(shelves) { shelf ->
        if (selectedName == shelf.title) {
            Button(onClick = { onSelect(shelf.title) }) {
                ShelfButtonLabel(shelf)
            }
        } else {
            TextButton(onClick = { onSelect(shelf.title) }) {
                ShelfButtonLabel(shelf)
            }
        }
    }
}
