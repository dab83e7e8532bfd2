/*
 * Renders one note with its quote, text and details. When other versions of the note were written
 * concurrently, it lists them and offers to keep either the current text or an alternative,
 * passing the chosen text to onResolve. NoteTextFields binds input fields to MutableState objects
 * owned by the caller. Every button and field follows the enabled flag.
 */
package app.library.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.books.Note
import app.ui.common.Notice

@Composable
fun NoteEditor(
    note: Note,
    onResolve: (String) -> Unit,
    enabled: Boolean,
    onEdit: () -> Unit,
    onDelete: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        note.quote?.let { Text("“$it”", style = MaterialTheme.typography.titleSmall) }
        Text(note.text)
        // Nulls are dropped before joining, so one present value shows alone. When both are null
        // the result is an empty string and no details line is drawn.
        val details = listOfNotNull(note.location, note.author).joinToString(" · ")
        if (details.isNotBlank()) {
            Text(details, style = MaterialTheme.typography.bodySmall)
        }
        // A non-empty alternatives list means a conflict is unresolved, so the resolve controls
        // appear above Edit and Delete.
        if (note.alternatives.isNotEmpty()) {
            Notice("Another version was written at the same time")
            // Keeping mine resolves the conflict with the note's own current text.
            TextButton(
                onClick = { onResolve(note.text) },
                modifier = Modifier.testTag("shelf.note.${note.id}.keepCurrent"),
                enabled = enabled
            ) {
                Text("Keep mine")
            }
            note.alternatives.forEach { version ->
                // A version without text removes the note
                Text(version.text ?: "Delete this note")
                version.author?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                // Only versions that carry text get a keep button, so a removing version is shown
                // but cannot be chosen here.
                if (version.text != null) {
                    // The let reads version.text again at click time and calls onResolve only if
                    // it is still non-null.
                    TextButton(
                        onClick = { version.text?.let(onResolve) },
                        modifier = Modifier.testTag("shelf.note.${note.id}.keep.${version.id}"),
                        enabled = enabled
                    ) {
                        Text("Keep this version")
                    }
                }
            }
        }
        TextButton(
            onClick = onEdit,
            modifier = Modifier.testTag("shelf.note.edit"),
            enabled = enabled
        ) {
            Text("Edit")
        }
        TextButton(onClick = onDelete, enabled = enabled) {
            Text("Delete")
        }
    }
}

@Composable
fun NoteTextFields(
    text: MutableState<String>,
    enabled: Boolean,
    note: Note?,
    quote: MutableState<String>,
    location: MutableState<String>
) {
    OutlinedTextField(
        value = text.value,
        onValueChange = { text.value = it },
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text("Note") },
        minLines = 3
    )
    // A null note means no existing note is being edited, so quote and location fields are added.
    // For an existing note only the text can change.
    if (note == null) {
        OutlinedTextField(
            value = quote.value,
            onValueChange = { quote.value = it },
            enabled = enabled,
            label = { Text("Quote") }
        )
        OutlinedTextField(
            value = location.value,
            onValueChange = { location.value = it },
            enabled = enabled,
            label = { Text("Location") }
        )
    }
}
