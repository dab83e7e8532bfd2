package app.library.ui

import app.books.Book
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// index 0 shows the start date, 1 the finish date, anything else the status action label.
@Composable
internal fun ShelfDateButtonContent(
    index: Int,
    dateEntry: Book,
) {
    when (index) {
        // A missing date shows a prompt to set it instead of a date.
        0 -> Text(
            dateEntry.started?.let { "Started ${it.formatIsoDate()}" } ?: "Set Start Date",
        )
        // Same rule as index 0, for the finish date.
        1 -> Text(
            dateEntry.finished?.let { "Finished ${it.formatIsoDate()}" } ?: "Set Finish Date",
        )
        else -> Text(dateEntry.status.actionLabel)
    }
}
