/*
 * Renders a shelf's title as the label for its shelf button.
 */
package app.library.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.books.Shelf

@Composable
fun ShelfButtonLabel(shelf: Shelf) {
    Text(shelf.title)
}
