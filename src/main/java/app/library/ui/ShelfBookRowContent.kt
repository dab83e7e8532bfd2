/*
 * Draws one shelf book as a card with its cover, status badge, title and author, reading progress
 * when there is any, a next-step button and a menu of further actions. Both buttons are disabled
 * when selectable is false. The shared error, menu and dialog states are handed down to
 * startNextStep and ShelfBookMenuItems.
 */
package app.library.ui

import app.books.Book
import app.books.BookPage
import app.books.ReadingRepository
import app.ui.theme.UiHelpers.drawProgress
import app.ui.theme.UiHelpers.drawTitledCard
import app.session.LibraryViewModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import java.text.NumberFormat

@Composable
internal fun ShelfBookRowContent(
    entry: Book,
    repository: ReadingRepository,
    bookPage: BookPage?,
    viewModel: LibraryViewModel,
    selectable: Boolean,
    errorState: MutableState<String?>,
    menuExpanded: MutableState<Boolean>,
    dialog: MutableState<Any?>,
) {
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The cover is decorative, so it is hidden from accessibility services.
        BookCover(entry.id, entry.title, entry.author, entry.cover, 150.dp, Modifier.clearAndSetSemantics { })
        drawStatusBadge(entry.status.label)
        val author = entry.author
        // A blank author gives no subtitle instead of an empty line.
        drawTitledCard(entry.title, subtitle = if (author.isBlank()) null else author)
        // Progress shows only when fraction is above zero; for example, page 42 with fraction 0.25
        // gives "Page 42 · 25%" in a US locale, and a null page leaves just "25%".
        if (entry.fraction > 0.0) {
            val page = entry.page?.let { "Page $it" }
            val percent = NumberFormat.getPercentInstance().format(entry.fraction)
            Text(listOfNotNull(page, percent).joinToString(" · "))
            drawProgress(entry.fraction, color = MaterialTheme.colorScheme.primary)
        }
        // The click handler is remembered against the entry, repository, page and view model, so
        // it is rebuilt only when one of those changes.
        Button(
            onClick = remember(entry, repository, bookPage, viewModel) {
                { startNextStep(entry, viewModel, repository, bookPage, errorState) }
            },
            modifier = Modifier.testTag("shelf.book.nextStep"),
            enabled = selectable,
        ) {
            // Index 2 makes the label the status action label.
            ShelfDateButtonContent(2, entry)
        }
        Box {
            TextButton(
                onClick = { menuExpanded.value = true },
                enabled = selectable,
            ) {
                MoreActionsLabel()
            }
            DropdownMenu(
                expanded = menuExpanded.value && selectable,
                onDismissRequest = { menuExpanded.value = false },
            ) {
                ShelfBookMenuItems(entry, bookPage, viewModel, repository, menuExpanded, errorState, dialog)
            }
        }
    }
}
