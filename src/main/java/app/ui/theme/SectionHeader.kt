/*
 * Lays out a section title and optional trailing content in one full-width, vertically centered
 * row. The title's weight of 1f gives it whatever width the trailing content leaves, which pushes
 * that content to the row's end.
 */
package app.ui.theme

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** A list section's title, with optional trailing content such as a button. */
@Composable
fun SectionHeader(title: String, content: @Composable RowScope.() -> Unit = {}) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
        content()
    }
}
