/*
 * Draws a book's page and the add-book flow, and runs their actions through LibraryViewModel. The
 * book page keeps one `dialog` state per book. Its buttons and menu items store a BookStatus or a
 * ReaderAction in that state. ReaderDialog then picks the matching dialog from the stored value's
 * type. Confirmed work goes through `viewModel.saveChanges`; `runAndCloseDialog` clears the state
 * only once the job succeeds. List rows and the page menu send quick actions as a book and a
 * status, and `bookAvailabilityCheck` checks the book's status against the library before the
 * change runs.
 */
package app.library.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.books.Book
import app.books.BookPage
import app.books.BookStatus
import app.books.NewBook
import app.books.Note
import app.books.ReadingRepository
import app.session.LibraryViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The library's screens and the actions they run through the view model. */
object LibraryScreens {
    /**
     * Runs [job] as the view model's one task; once it succeeds the dialog held in [state] closes,
     * while a failure leaves it open with the view model's message.
     */
    @JvmStatic
    fun runAndCloseDialog(viewModel: LibraryViewModel, state: MutableState<*>, job: suspend () -> Unit) {
        // The state arrives star-projected and is cast so it can be passed on as
        // `MutableState<Any?>`; because of erasure the cast is not checked when it runs.
        @Suppress("UNCHECKED_CAST")
        viewModel.saveChanges({ }) { clearAfterRunCoroutine(job, state as MutableState<Any?>) }
    }

    /**
     * Keeps an ISBN's digits (and a final X) from the text in [input] in [isbn]; [invalid] tells
     * whether what is left is no ISBN of 10 or 13 characters.
     */
    @JvmStatic
    fun normalizeIsbnInput(invalid: MutableState<Any?>, input: MutableState<Any?>, isbn: MutableState<Any?>) {
        // Uppercasing first keeps a lowercase x, and the filter drops hyphens and spaces, so
        // "978-0-306-40615-7" becomes "9780306406157". An X is kept wherever it stands, not only
        // at the end.
        val normalized = (input.value as String?).orEmpty().uppercase().filter { it.isDigit() || it == 'X' }
        // Only the length is tested, with no check digit: 13 characters pass, while "12345" or an
        // empty field sets invalid to true.
        invalid.value = normalized.length != 10 && normalized.length != 13
        // An input with nothing left stores null rather than an empty string.
        isbn.value = normalized.takeIf { it.isNotEmpty() }
    }

    /**
     * Exposed as a field so Java callers can hand the composable lambda to a lazy list.
     */
    @JvmField
    val shelfListHeader: @Composable LazyItemScope.() -> Unit = shelvesHeaderItem

    /**
     * Draws the same ScreenFactory kind as the add form's "Add Book" button.
     */
    @JvmField
    val addButtonLabel: @Composable RowScope.() -> Unit = { ScreenFactory(28).Content() }

    @JvmField
    val retryButtonLabel: @Composable RowScope.() -> Unit = retryShelvesLabel

    /** The row above a shelf's books: every book of the library. */
    @JvmStatic
    @Composable
    fun ShelfRow(onSelect: (Book) -> Unit) {
        Text("All Books")
    }

    /** A book of a shelf; the selected one is marked. */
    @JvmStatic
    @Composable
    fun ShelfItem(book: Book, selectedId: String, onSelect: (Book) -> Unit) {
        // Selection is decided by comparing ids, so the highlight follows the id even when a new
        // Book object is built for the same book.
        Surface(
            modifier = Modifier.fillMaxWidth().clickable { onSelect(book) }.testTag("shelf.book.${book.id}"),
            shape = MaterialTheme.shapes.medium,
            color = if (book.id == selectedId) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface,
        ) {
            Column(Modifier.padding(12.dp)) {
                Text(book.title)
                // An author that is empty or only whitespace draws no second line.
                if (book.author.isNotBlank()) Text(book.author, style = MaterialTheme.typography.bodySmall)
            }
        }
    }

    /** One note of the book's page, with its edit, delete and resolve actions. */
    @JvmStatic
    @Composable
    fun showNoteSection(
        note: Note,
        isFirst: Boolean,
        enabled: Boolean,
        onEdit: () -> Unit,
        onDelete: () -> Unit,
        onResolve: (String) -> Unit,
    ) {
        Column(Modifier.testTag("shelf.note.${note.id}")) {
            // Only the first note goes without a divider, so n notes get n − 1 dividers between
            // them.
            if (!isFirst) HorizontalDivider()
            NoteEditor(note, onResolve, enabled, onEdit, onDelete)
        }
    }

    /** Adding a book: the search and the form; [onAdded] gets the new book's id. */
    @JvmStatic
    @Composable
    fun showBookActionDialog(
        repository: ReadingRepository,
        viewModel: LibraryViewModel,
        enabled: Boolean,
        onDismiss: () -> Unit,
        onAdded: (String) -> Unit,
    ) {
        AddBookScreen(repository, viewModel, enabled, onDismiss, onAdded)
    }

    /**
     * A book's page: cover, status, title, author, progress and next step, its dates, reading
     * history and notes, and over it the dialog its actions open.
     */
    @JvmStatic
    @Composable
    fun showBookPage(
        page: BookPage,
        repository: ReadingRepository,
        viewModel: LibraryViewModel,
        enabled: Boolean,
        onDismiss: () -> Unit,
    ) {
        // Every piece of state below is keyed on the book id. Opening another book resets the
        // dialog, the error and the menu, while a refreshed page of the same book keeps an open
        // dialog.
        val book = page.book
        val dialog = remember(book.id) { mutableStateOf<Any?>(null) }
        val error = remember(book.id) { mutableStateOf<String?>(null) }
        val menu = remember(book.id) { mutableStateOf(false) }
        LazyColumn(
            modifier = Modifier.fillMaxSize().testTag("shelf.book"),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item { TextButton(onClick = onDismiss, content = backToShelvesLabel) }
            item { ShelfBookRowContent(book, repository, page, viewModel, enabled, error, menu, dialog) }
            item {
                error.value?.let { Text(it) }
                viewModel.message.value?.let { Text(it, modifier = Modifier.padding(horizontal = 20.dp)) }
            }
            item {
                Row(Modifier.padding(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Kinds 0 and 1 set the dialog state from the page, and each button's content
                    // is drawn with the same kind number.
                    TextButton(onClick = StateSetterLambda(page, dialog, 0), enabled = enabled) { ShelfDateButtonContent(0, book) }
                    TextButton(onClick = StateSetterLambda(page, dialog, 1), enabled = enabled) { ShelfDateButtonContent(1, book) }
                }
            }
            item {
                Column(Modifier.padding(horizontal = 20.dp).testTag("shelf.book.history")) {
                    ScreenFactory(7).Content()
                    page.readings.forEach { reading ->
                        val dates = listOfNotNull(reading.started?.formatIsoDate(), reading.finished?.formatIsoDate())
                        // Each part is left out when empty. With both dates null the joined text
                        // is "", `ifEmpty` turns it into null and `filterNotNull` drops it, so
                        // only the plan label shows. With only a start date the line reads "label
                        // · start".
                        Text((listOf(reading.plan.label) + dates.joinToString(" – ").ifEmpty { null }).filterNotNull().joinToString(" · "))
                    }
                }
            }
            item {
                TextButton(onClick = ClearStateLambda(dialog, 9), enabled = enabled) { ScreenFactory(8).Content() }
            }
            // The list items are built by index, and `shelfItemContent` turns each index into that
            // note's content.
            items(page.notes.size) { index ->
                shelfItemContent(page.notes, enabled, viewModel, repository, dialog)(index)
            }
        }
        // Composed after the list, so the dialog is not an item of it. `onDismiss` is handed on as
        // `onRemoved`, so removing the book also leaves the page.
        ReaderDialog(dialog, page, repository, viewModel, enabled, onDismiss)
    }
}

/** The dialog the book page's state holds, if any. */
@Composable
private fun ReaderDialog(
    dialog: MutableState<Any?>,
    page: BookPage,
    repository: ReadingRepository,
    viewModel: LibraryViewModel,
    enabled: Boolean,
    onRemoved: () -> Unit,
) {
    // Remembered per state object, so the same close handler is reused across recompositions.
    val close = remember(dialog) { ClearStateLambda(dialog, 1) }
    // Dispatches on the runtime type of the stored value; null or a value that matches no branch
    // draws no dialog.
    when (val action = dialog.value) {
        is BookStatus -> showStatusChooser(action, enabled, close) { status ->
            dialog.value = null
            // The chooser is cleared just before this, and the check gets a fresh `false` state
            // each time it runs.
            StartCheckAction(page.book, status, page, viewModel, mutableStateOf(false), dialog, repository).invoke()
        }
        is LoadRequest -> {
            // One write lambda serves both buttons: the confirm button reaches it through
            // CallbackAction kind 1, the dismiss button through ActionButtonLambda.
            val choose = BlobWriteLambda(repository, action, viewModel, dialog, 0)
            AlertDialog(
                onDismissRequest = close,
                confirmButton = {
                    TextButton(onClick = CallbackAction(1, choose), enabled = enabled) { ScreenFactory(15).Content() }
                },
                dismissButton = { ActionButtonLambda(choose, enabled, close).invoke(currentComposer, 0) },
                title = { DialogContentLambda(action.status, 1).invoke(currentComposer, 0) },
            )
        }
        is PageDate -> {
            val save = BlobWriteLambda(dialog, viewModel, repository, action)
            // The picker hands over either an ISO date string or null (for "Remove Date"), and
            // `save` gets it unchanged.
            showDatePickerDialog(action.page, action.start, enabled, close) { date -> save.invoke(date) }
        }
        is Progress -> {
            val save = ScrollLambda(dialog, viewModel, repository, action)
            // Page and total arrive only when logging by page; by percent both are null and only
            // the fraction is set.
            showPageEditor(action.entry, enabled, close) { fraction, current, total -> save.invoke(fraction, current, total) }
        }
        is DeleteBook -> showConfirmDialog(
            "Remove Book", action.book.book.title, "Remove Book", "shelf.book.remove.confirm", enabled,
            { LibraryScreens.runAndCloseDialog(viewModel, dialog, deleteBookJob(repository, action, onRemoved)) },
            close,
        )
        is NoteEdit -> {
            // The text starts from the edited note, or empty for a new one.
            val text = remember(action) { mutableStateOf(action.note?.text.orEmpty()) }
            // Quote and location start empty even when an existing note is edited.
            val quote = remember(action) { mutableStateOf("") }
            val location = remember(action) { mutableStateOf("") }
            // The save handler is given the three field states along with the function that writes
            // the note.
            val save = DialogLambda({ newText: String, newQuote: String?, newLocation: String? ->
                LibraryScreens.runAndCloseDialog(viewModel, dialog) {
                    noteSaveCoroutine(action, repository, page.book, newText, newQuote, newLocation)
                }
            }, text, quote, location)
            // The title depends only on whether a note is being edited: null means "Add Note".
            AlertDialog(
                onDismissRequest = close,
                confirmButton = { TextButton(onClick = save, enabled = enabled, content = confirmDateContent) },
                dismissButton = { TextButton(onClick = close, content = dismissContent) },
                title = { Text(if (action.note == null) "Add Note" else "Edit") },
                text = { Column { NoteTextFields(text, enabled, action.note, quote, location) } },
            )
        }
        is DeleteNote -> showConfirmDialog(
            "Delete", action.note.text, "Delete", "shelf.note.delete.confirm", enabled,
            DialogLambda(dialog, viewModel, repository, action), close,
        )
        is Confirm -> showConfirmDialog(
            action.label, page.book.title, action.label, "shelf.book.confirm", enabled,
            { KeystoreLambda(action, viewModel, dialog, 0).invoke() }, close,
        )
    }
}

/** A date of the library (ISO form) as the reader's locale writes it; a text that is no date stays as it is. */
internal fun String.formatIsoDate(): String =
    runCatching { LocalDate.parse(this).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)) }.getOrDefault(this)

/** The book's cover, drawn from its Open Library cover id, or a placeholder without one. */
@Composable
internal fun BookCover(id: String, title: String, author: String, cover: Int?, width: Dp, modifier: Modifier) {
    // The width is passed as its raw float value in dp units.
    BookItem(id, title, author, cover, width.value, modifier)
}

/** The book's status, as a small label. */
@Composable
internal fun drawStatusBadge(label: String) {
    Surface(
        shape = MaterialTheme.shapes.small,
        color = MaterialTheme.colorScheme.secondaryContainer,
        modifier = Modifier.testTag("shelf.book.status"),
    ) {
        Text(label, modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp), style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * The label of a row's menu button.
 */
@Composable
internal fun MoreActionsLabel() {
    Text("More Actions")
}

/** The next step for the book: READING is finished, any other status starts reading. */
internal fun startNextStep(
    entry: Book,
    viewModel: LibraryViewModel,
    repository: ReadingRepository,
    bookPage: BookPage?,
    errorState: MutableState<String?>,
) {
    // Without a loaded page the error is shown and no job is queued.
    if (bookPage == null) {
        errorState.value = "This book couldn’t load."
        return
    }
    // The status is passed as null; the page menu's quick actions use the same check with a
    // status.
    viewModel.saveChanges({ }) { bookAvailabilityCheck(repository, entry, null) }
}

/** The more-actions menu of a book's page. */
@Composable
internal fun ColumnScope.ShelfBookMenuItems(
    entry: Book,
    bookPage: BookPage?,
    viewModel: LibraryViewModel,
    repository: ReadingRepository,
    menuExpanded: MutableState<Boolean>,
    errorState: MutableState<String?>,
    dialog: MutableState<Any?>,
) {
    // Without a page the error text is set and no menu items are drawn.
    if (bookPage == null) {
        errorState.value = "This book couldn’t load."
        return
    }
    // Builds a click handler that closes the menu first and then stores the action, so
    // ReaderDialog opens over the page.
    val open: (Any) -> () -> Unit = { action -> { menuExpanded.value = false; dialog.value = action } }
    // Storing the current status lands in ReaderDialog's BookStatus branch, which opens the
    // chooser listing every other status.
    DropdownMenuItem(text = { ScreenFactory(5).Content() }, onClick = open(entry.status))
    DropdownMenuItem(text = { ScreenFactory(6).Content() }, onClick = { menuExpanded.value = false; StateSetterLambda(bookPage, dialog, 2).invoke() })
    // A NoteEdit without a note opens the note dialog in add mode.
    DropdownMenuItem(text = { ScreenFactory(8).Content() }, onClick = open(NoteEdit(null)))
    // The row quick actions: the book's status is checked against the library before each runs.
    val quickAction: (Book, BookStatus?) -> Unit = { book, status ->
        viewModel.saveChanges({ }) { bookAvailabilityCheck(repository, book, status) }
    }
    // The Want to Read item is hidden when the book already has that status; BookRow's menu always
    // shows it.
    if (entry.status != BookStatus.WANT) {
        DropdownMenuItem(text = { Text(BookStatus.WANT.label) }, onClick = ResetLambda(quickAction, entry, menuExpanded, 1))
    }
    // Likewise, Paused is offered only to a book that isn't already paused.
    if (entry.status != BookStatus.PAUSED) {
        DropdownMenuItem(text = { Text(BookStatus.PAUSED.label) }, onClick = ResetLambda(quickAction, entry, menuExpanded, 2))
    }
    DropdownMenuItem(
        text = { ScreenFactory(9).Content() },
        onClick = { menuExpanded.value = false; StateSetterLambda(bookPage, dialog, 3).invoke() },
    )
}

/** A search result: its title, author and year, and whether the library already has it. */
@Composable
internal fun CatalogEntryContent(entry: NewBook, owned: Boolean) {
    Column(Modifier.padding(12.dp).testTag("shelf.search.result")) {
        Text(entry.title)
        // Example: author "A" and year 1999 give "A · 1999". A blank author with no year gives an
        // empty string, and the line is skipped.
        val details = listOfNotNull(entry.author.takeIf { it.isNotBlank() }, entry.year?.toString()).joinToString(" · ")
        if (details.isNotEmpty()) Text(details, style = MaterialTheme.typography.bodySmall)
        if (owned) Text("In your library", style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * A book of a list: a tap opens it, and its menu offers the quick actions (the next step, want to
 * read, pause), which pass the book and the status to [onAction].
 */
@Composable
internal fun BookRow(
    entry: Book,
    selectable: Boolean,
    onOpen: (Book) -> Unit,
    onAction: (Book, BookStatus?) -> Unit,
    useCatalogKey: Boolean = false,
) {
    // Each row remembers its own menu state, so opening one row's menu leaves the others closed.
    val menu = remember { mutableStateOf(false) }
    // With `useCatalogKey` the tag uses the ISBN, falling back to the id when there is no ISBN.
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(enabled = selectable) { onOpen(entry) }
            .testTag(if (useCatalogKey) "shelf.book.${entry.isbn ?: entry.id}" else "shelf.book.${entry.id}"),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surface,
    ) {
        Row(Modifier.padding(12.dp)) {
            Column(Modifier.weight(1f)) {
                Text(entry.title)
                if (entry.author.isNotBlank()) Text(entry.author, style = MaterialTheme.typography.bodySmall)
            }
            androidx.compose.foundation.layout.Box {
                TextButton(onClick = { menu.value = true }, enabled = selectable) { MoreActionsLabel() }
                // Expansion also needs `selectable`, so turning a row off hides a menu that was
                // already open.
                androidx.compose.material3.DropdownMenu(expanded = menu.value && selectable, onDismissRequest = { menu.value = false }) {
                    // Labelled with the status's next step; for a READING book that is "Mark as
                    // Finished".
                    DropdownMenuItem(text = { Text(entry.status.actionLabel) }, onClick = ResetLambda(onAction, entry, menu, 0))
                    DropdownMenuItem(text = { Text(BookStatus.WANT.label) }, onClick = ResetLambda(onAction, entry, menu, 1))
                    DropdownMenuItem(text = { Text(BookStatus.PAUSED.label) }, onClick = ResetLambda(onAction, entry, menu, 2))
                }
            }
        }
    }
}
