@file:JvmName("ReaderScreens")
@file:JvmMultifileClass

package app.library.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.books.BookPage
import app.books.BookStatus
import app.books.NewBook
import app.books.Note
import app.session.PageEditorContent
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/** What the book page shows over itself; each dialog's state is one of these. */
interface ReaderAction

/** Moving a book to [status]: the choice between reading it again and changing this reading. */
data class LoadRequest(val entry: BookPage, val status: BookStatus) : ReaderAction

/** Logging the progress of [entry]. */
data class Progress(val entry: BookPage) : ReaderAction

/** Removing [book], once confirmed. */
data class DeleteBook(val book: BookPage) : ReaderAction

/** Writing a new note (no [note]) or editing [note]. */
data class NoteEdit(val note: Note?) : ReaderAction

/** Deleting [note], once confirmed. */
data class DeleteNote(val note: Note) : ReaderAction

/** A text, for the Java lambdas, which cannot call the material Text by its JVM name. */
@Composable
fun showText(text: String) {
    Text(text)
}

/** The labels of the dialogs' buttons. */
val confirmDateContent: @Composable RowScope.() -> Unit = { ScreenFactory(19).Content() }
val declineContent: @Composable RowScope.() -> Unit = { ScreenFactory(16).Content() }
val dismissContent: @Composable RowScope.() -> Unit = { ScreenFactory(17).Content() }
val clearContent: @Composable RowScope.() -> Unit = { ScreenFactory(20).Content() }
val closeContent: @Composable RowScope.() -> Unit = { ScreenFactory(18).Content() }

/**
 * The start (or finish) date of [page]'s book: "Save" passes the picked day as an ISO date to
 * [onSave], "Remove Date" (only when the date is set) passes null.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showDatePickerDialog(
    page: BookPage,
    start: Boolean,
    writable: Boolean,
    onDismiss: () -> Unit,
    onSave: (String?) -> Unit,
) {
    val date = if (start) page.book.started else page.book.finished
    val initial = date?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
    val pickerState = rememberDatePickerState(
        initialSelectedDateMillis = initial?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli(),
    )
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = { ActionButtonLambda(pickerState, onSave, writable).invoke(currentComposer, 0) },
        dismissButton = { OptionalLabelLambda(date, onSave, writable, onDismiss).invoke(currentComposer, 0) },
    ) {
        DatePicker(state = pickerState, title = { DateLabelLambda(start).invoke(currentComposer, 0) })
    }
}

/** A dialog with a title, a text and a detail, an optional confirm button and a close button. */
@Composable
fun showDialogFrame(
    title: String,
    text: String,
    detail: String?,
    writable: Boolean,
    readOnly: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    confirmLabel: ComposableLambda,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (!readOnly) TextButton(onClick = onConfirm, enabled = writable) { confirmLabel.invoke(this, currentComposer, 0) }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = closeContent) },
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(text)
                detail?.let { Text(it) }
            }
        },
    )
}

/** A question with a confirm button labelled [confirmLabel] and "Cancel". */
@Composable
fun showConfirmDialog(
    title: String,
    text: String,
    confirmLabel: String,
    testTag: String,
    writable: Boolean,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            TextButton(
                onClick = ConditionalInvokeAction(writable, onConfirm, 0),
                modifier = Modifier.testTag(testTag),
                enabled = writable,
            ) { Text(confirmLabel) }
        },
        dismissButton = { TextButton(onClick = onCancel, content = dismissContent) },
        title = { Text(title) },
        text = { Text(text) },
    )
}

/** The form state of the progress logger: by page or by percent. */
class ReadingProgress(
    val byPage: MutableState<Boolean>,
    val page: MutableState<String>,
    val pages: MutableState<String>,
    val percent: MutableState<String>,
) {
    /** The position the form gives, or null while it gives none. */
    val fraction: Double?
        get() = if (byPage.value) {
            val current = page.value.trim().toIntOrNull()
            val total = pages.value.trim().toIntOrNull()
            if (current == null || total == null || total <= 0 || current !in 0..total) null else current.toDouble() / total
        } else {
            percent.value.trim().toDoubleOrNull()?.takeIf { it in 0.0..100.0 }?.let { it / 100 }
        }
}

/** "Log Progress": by page or by percent; "Save" passes the fraction, the page and the page count. */
@Composable
fun showProgressLogger(
    progress: ReadingProgress,
    writable: Boolean,
    onDismiss: () -> Unit,
    onSave: (Double, Int?, Int?) -> Unit,
) {
    val fraction = progress.fraction
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    if (fraction != null) {
                        if (progress.byPage.value) {
                            onSave(fraction, progress.page.value.trim().toInt(), progress.pages.value.trim().toInt())
                        } else {
                            onSave(fraction, null, null)
                        }
                    }
                },
                enabled = writable && fraction != null,
                content = confirmDateContent,
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = dismissContent) },
        title = { ScreenFactory(6).Content() },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                PageEditorContent(progress.byPage, writable, progress.page, progress.pages, fraction, progress.percent, 1)
                    .Content()
            }
        },
    )
}

/** The progress logger for [page]'s book, its fields starting from the book's position. */
@Composable
fun showPageEditor(
    page: BookPage,
    writable: Boolean,
    onDismiss: () -> Unit,
    onSave: (Double, Int?, Int?) -> Unit,
) {
    val book = page.book
    @Suppress("UNCHECKED_CAST")
    val progress = ReadingProgress(
        remember(book) { ProgressFieldSupplier(book, 0).invoke() as MutableState<Boolean> },
        remember(book) { ProgressFieldSupplier(book, 1).invoke() as MutableState<String> },
        remember(book) { ProgressFieldSupplier(book, 2).invoke() as MutableState<String> },
        remember(book) { ProgressFieldSupplier(book, 3).invoke() as MutableState<String> },
    )
    showProgressLogger(progress, writable, onDismiss, onSave)
}

/** "Change Status": every status but [current]; picking one passes it to [onChoose]. */
@Composable
fun showStatusChooser(
    current: BookStatus,
    writable: Boolean,
    onDismiss: () -> Unit,
    onChoose: (BookStatus) -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss, content = dismissContent) },
        title = { ScreenFactory(5).Content() },
        text = {
            Column {
                BookStatus.entries.filter { it != current }.forEach { status ->
                    DropdownMenuItem(
                        text = { DialogContentLambda(status, 2).invoke(currentComposer, 0) },
                        onClick = { onChoose(status) },
                        enabled = writable,
                    )
                }
            }
        },
    )
}

/**
 * "Enter a Book Yourself", or a book picked from the search: title, author and status; "Add Book"
 * passes the book and its status to [onAdd].
 */
@Composable
fun showAddBookForm(
    entry: NewBook,
    writable: Boolean,
    onDismiss: () -> Unit,
    onAdd: (NewBook, BookStatus) -> Unit,
) {
    @Suppress("UNCHECKED_CAST")
    val title = remember(entry) { TitleSupplier(entry, 0).invoke() as MutableState<String> }
    @Suppress("UNCHECKED_CAST")
    val author = remember(entry) { TitleSupplier(entry, 1).invoke() as MutableState<String> }
    val statusValue = remember(entry) { mutableStateOf(BookStatus.SHELF.value) }
    val open = remember(entry) { mutableStateOf(false) }
    val status = BookStatus.entries.first { it.value == statusValue.value }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        PageEditorContent(title, writable, author, open, status, statusValue, 2).Content()
        TextButton(
            onClick = { onAdd(entry.copy(title = title.value, author = author.value), status) },
            enabled = writable,
        ) { ScreenFactory(28).Content() }
        TextButton(onClick = onDismiss) { ScreenFactory(14).Content() }
    }
}

/** Picks a date: the day the picker holds, as an ISO date, passed to the action. */
@OptIn(ExperimentalMaterial3Api::class)
class ActionRunner(
    private val pickerState: androidx.compose.material3.DatePickerState,
    private val action: (String?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val millis = pickerState.selectedDateMillis ?: return
        action(Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate().toString())
    }
}
