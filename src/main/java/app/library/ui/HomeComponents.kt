/*
 * Renders the library home screen in Jetpack Compose. HomeScreen collects the session's state and
 * loads the shelf and the selected book page through a ReadingRepository tied to that session. It
 * then shows one of four things: a message that the library is unavailable, the add-book picker, a
 * book page, or the shelf list. Both loads rerun when the "reading.books" namespace revision or
 * the view model's retry counter changes, so a write that bumps the revision triggers fresh loads.
 * ShelfSection lays out shelves and BookRow entries in a LazyColumn, and SyncStatus reduces
 * session state to at most one status line.
 */
@file:JvmName("HomeComponents")

package app.library.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.books.Book
import app.books.BookPage
import app.books.BookStatus
import app.books.ReadingRepository
import app.books.Shelves
import app.session.LibraryViewModel
import app.ui.theme.CoverImage
import app.ui.theme.CoverSpec
import app.ui.theme.LocalAccessibilityPolicy
import app.ui.theme.SectionHeader
import app.ui.theme.UiHelpers.drawCover
import app.ui.theme.UiHelpers.drawTitledCard

import com.jallaza.colophon.session.ColophonSession
import com.jallaza.colophon.session.HomeSyncState
import com.jallaza.colophon.session.SessionError
import com.jallaza.colophon.session.SessionPhase
import com.jallaza.colophon.session.SessionState

import kotlinx.coroutines.launch

@Composable
fun HomeScreen(viewModel: LibraryViewModel, session: ColophonSession) {
    val sessionState by session.state.collectAsStateWithLifecycle()
    // The repository is remembered per session. A new session object builds a new repository and
    // also resets shelf and loading, which are keyed on session too.
    val repository = remember(session) { ReadingRepository(session) }
    val booksRevision = sessionState.namespaceRevisions["reading.books"]
    val hasUsableContent = session.hasUsableContent
    // Editing needs usable content, a phase that is not stopped and no view-model load in
    // progress. It gates the picker toggle, the add-book button and the long-press menu content.
    val canEdit = hasUsableContent && !sessionState.phase.isStopped() && !viewModel.isLoading
    var shelf by remember(session) { mutableStateOf<Shelves?>(null) }
    var loading by remember(session) { mutableStateOf(false) }
    var pendingBookId by rememberSaveable { mutableStateOf<String?>(null) }
    // This keeps the State holder itself, not just its value, so that it can be passed to
    // loadBookState alongside the page and error holders.
    val selectedBookIdState = rememberSaveable { mutableStateOf<String?>(null) }
    var selectedBookId by selectedBookIdState
    var pickerOpen by rememberSaveable { mutableStateOf(false) }
    // These holders are keyed on selectedBookId, so choosing a different book starts with no page
    // and no error. Reloads for the same id reuse the holders and keep the old page on screen.
    val selectedPageState = remember(session, selectedBookId) { mutableStateOf<BookPage?>(null) }
    val pageErrorState = remember(session, selectedBookId) { mutableStateOf<String?>(null) }
    val selectedPage by selectedPageState
    val pageError by pageErrorState

    // Bumping viewModel.retries reruns this load even when the session and revision are unchanged.
    LaunchedEffect(session, booksRevision, hasUsableContent, viewModel.retries) {
        if (!hasUsableContent) {
            // When content becomes unusable, the shelf is dropped so that books from a library
            // that can no longer be used aren't drawn.
            shelf = null
            return@LaunchedEffect
        }
        // The loading flag only drives the progress bar that BookRow shows inside its long-press
        // menu.
        loading = true
        // A load overtaken by a write fails as stale; the write's new revision starts the next one.
        shelf = try { repository.loadLibrary() } catch (stale: SessionError.StaleRevision) { shelf }
        loading = false
    }
    // pageError is cleared before each load, but the previous page stays visible until a new
    // result arrives; a book no longer there, or a failed load, sets the message.
    LaunchedEffect(session, booksRevision, hasUsableContent, selectedBookId, viewModel.retries) {
        loadBookState(hasUsableContent, repository, selectedBookIdState, pageErrorState, selectedPageState)
    }

    // Back closes the innermost open layer first.
    BackHandler(enabled = selectedBookId != null || pickerOpen || pendingBookId != null) {
        // Each press closes only one layer. Once all three are cleared the handler disables
        // itself, and Back goes to the next handler registered with the activity.
        when {
            pickerOpen -> pickerOpen = false
            selectedBookId != null -> selectedBookId = null
            else -> pendingBookId = null
        }
    }

    Column(Modifier.fillMaxSize()) {
        Box(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp)) {
            drawTitledCard("Sepia") {
                if (hasUsableContent) {
                    // The button label reads "Done" while the picker is open, and tapping it
                    // toggles the picker.
                    TextButton(onClick = { pickerOpen = !pickerOpen }, enabled = canEdit) {
                        Text(if (pickerOpen) "Done" else "Add")
                    }
                }
            }
        }
        SyncStatus(sessionState)
        if (!hasUsableContent) {
            Column(
                Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Opening and WaitingForDownload share the progress message. Any phase not named
                // here gets the generic message.
                Text(
                    when (sessionState.phase) {
                        SessionPhase.Denied -> "Sepia no longer has access to this library."
                        SessionPhase.UpdateRequired -> "Update Sepia to use your library."
                        SessionPhase.Opening, SessionPhase.WaitingForDownload -> "Opening your library\u2026"
                        else -> "Your library isn\u2019t available."
                    },
                )
                // The button is disabled while the view model is loading, so taps can't stack
                // refreshes.
                Button(onClick = { viewModel.refresh(session) }, enabled = !viewModel.isLoading) {
                    Text("Try again")
                }
            }
        } else if (pickerOpen) {
            // Dismissing only closes the picker. Choosing a book also selects it, which re-keys
            // the page holders and starts the page load effect.
            AddBookScreen(repository, viewModel, canEdit, { pickerOpen = false }) { bookId ->
                pickerOpen = false
                selectedBookId = bookId
            }
        } else {
            // The page error is shown above whichever of the page or the shelf is drawn below it.
            pageError?.let { Text(it, Modifier.padding(horizontal = 20.dp)) }
            BoxWithConstraints(Modifier.fillMaxSize()) {
                val scope = rememberCoroutineScope()
                val currentShelf = shelf
                val page = selectedPage
                // The page takes precedence over the shelf. If both are null, for example before
                // the first shelf load returns, the box draws nothing.
                when {
                    // Closing the page clears selectedBookId. That gives fresh, null page holders,
                    // so the shelf shows again.
                    page != null -> LibraryScreens.showBookPage(page, repository, viewModel, canEdit) { selectedBookId = null }

                    currentShelf != null -> ShelfSection(
                        shelf = currentShelf,
                        title = "Your library",
                        largeText = maxWidth >= 600.dp,
                        enabled = canEdit,
                        onSelect = { selectedBookId = it.id },
                        onAddBook = { pickerOpen = true },
                        feedback = {
                            if (loading) {
                                LinearProgressIndicator(Modifier.fillMaxWidth())
                            }
                        },
                    )
                }
            }
        }
    }
}

@Composable
fun ShelfSection(
    shelf: Shelves,
    title: String,
    largeText: Boolean,
    enabled: Boolean,
    onSelect: (Book) -> Unit,
    onAddBook: () -> Unit,
    feedback: @Composable () -> Unit,
) {
    val reduceMotion = LocalAccessibilityPolicy.current.reduceMotion
    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag("shelf.home"),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item {
            ShelfSurface(
                shelf,
                title,
                if (reduceMotion) Modifier else Modifier.animateItem(),
                onSelect,
            )
        }
        // A library with no books shows the empty-shelf content.
        if (shelf.shelves.isEmpty()) {
            item { ScreenFactory(-1).Content() }
        }
        // Each shelf's books follow its title. Keys are book ids, so ids must be unique within the
        // library; LazyColumn rejects duplicate keys.
        shelf.shelves.forEach { books ->
            item { SectionHeader(books.title) }
            items(books.books, key = { it.id }) { book ->
                BookRow(book, largeText, onSelect, feedback, enabled)
            }
        }
        // The add button appears only when editing is allowed, matching the title card's button.
        if (enabled) {
            item {
                TextButton(onClick = onAddBook) {
                    Text("Add a book")
                }
            }
        }
    }
}

@Composable
fun ShelfSurface(
    shelf: Shelves,
    title: String,
    modifier: Modifier,
    onSelect: (Book) -> Unit,
) {
    // Only the title is drawn. The modifier carries the optional item animation from ShelfSection.
    Surface(
        modifier = modifier,
        color = MaterialTheme.colorScheme.surface,
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(title)
        }
    }
}

@Composable
fun SyncStatus(state: SessionState) {
    // The first matching branch wins, so the checks form a priority order. For example, an Offline
    // session with one non-vetoable pending notice shows the notice text, not the availability
    // text.
    val occurrence = when {
        state.phase.isStopped() -> "Update Sepia to continue syncing this library."
        state.notices.pending.any { it.vetoable } -> "A key change is pending. Review it in Taupe."
        state.notices.pending.isNotEmpty() -> "A key change is pending in your library."
        state.syncState is HomeSyncState.Offline ||
            state.syncState is HomeSyncState.Error ||
            state.homeIssues.isNotEmpty() -> "Your home isn't available right now."

        // Syncing or Ready shows this text only when there is no lastSyncedMs.
        (state.syncState is HomeSyncState.Syncing ||
            state.phase == SessionPhase.Ready) &&
            state.lastSyncedMs == null -> "Not synced yet"

        else -> null
    }
    // A null result emits no Text, so the status line takes no space.
    occurrence?.let {
        Text(
            text = it,
            modifier = Modifier
                .testTag("sepia.status.sync")
                .padding(horizontal = 20.dp, vertical = 6.dp),
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BookRow(
    book: Book,
    largeText: Boolean,
    onSelect: (Book) -> Unit,
    feedback: @Composable () -> Unit,
    enabled: Boolean = false,
) {
    var menuOpen by remember { mutableStateOf(false) }
    // The row stays clickable whatever enabled is. Long press is attached only when largeText
    // holds, so narrow layouts have no menu at all.
    val rowModifier = Modifier
        .combinedClickable(
            enabled = true,
            onClickLabel = "Open ${book.title}",
            role = null,
            onLongClickLabel = if (largeText) "Reading actions" else null,
            onLongClick = if (largeText) {
                { menuOpen = true }
            } else {
                null
            },
            onDoubleClick = null,
            onClick = { onSelect(book) },
        )
        .testTag("shelf.book.${book.id}")
    Surface(
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surface,
    ) {
        Column(rowModifier.padding(12.dp)) {
            Text(book.title)
            // menuOpen can remain true after largeText turns false, but the menu stays hidden
            // because both must hold. Its content is only the feedback slot, and only when editing
            // is enabled.
            DropdownMenu(
                expanded = largeText && menuOpen,
                onDismissRequest = { menuOpen = false },
            ) {
                if (enabled) {
                    feedback()
                }
            }
        }
    }
}

@Composable
fun BookItem(
    id: String,
    title: String,
    author: String,
    image: Int?,
    width: Float,
    modifier: Modifier = Modifier,
) {
    // The holder is recreated whenever image changes and is filled by the effect after
    // composition, so the first frame draws the cover with a null image.
    val cover = remember(image) { mutableStateOf<CoverImage?>(null) }
    LaunchedEffect(image) {
        cover.value = image?.let { CoverImage(it) }
    }
    // A blank author falls back to the title.
    val byline = if (author.isBlank()) title else author
    // The image id is also passed as a string, and that argument is null when there is no image.
    drawCover(
        CoverSpec(id, title, byline, cover.value, image?.toString()),
        modifier,
        width,
        null,
        false,
    )
}

/**
 * READING becomes FINISHED and every other status becomes READING; for example, FINISHED goes to
 * READING. The flag is true only when status.isFinished() holds or the status is STOPPED.
 */
suspend fun ReadingRepository.toggleReadingState(page: BookPage) {
    val status = page.book.status
    changeStatus(
        page,
        if (status == BookStatus.READING) BookStatus.FINISHED else BookStatus.READING,
        status.isFinished() || status == BookStatus.STOPPED,
    )
}
