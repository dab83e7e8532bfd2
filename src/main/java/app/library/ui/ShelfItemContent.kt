/*
 * Builds lazy-list item content for notes. Each index gets two view-state actions on the shared
 * state and a text-submit callback, all remembered per note. These go to the note section, with
 * index 0 marked as the first.
 */
package app.library.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.books.Note
import app.books.ReadingRepository
import app.session.LibraryViewModel

/**
 * The index must lie within notes, or the lookup throws.
 */
internal fun shelfItemContent(
    notes: List<Note>,
    enabled: Boolean,
    viewModel: LibraryViewModel,
    repository: ReadingRepository,
    state: MutableState<Any?>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val notesItem = notes[index]
    val isFirst = index == 0
    val firstAction = remember(notesItem) { ViewStateLambda(notesItem, state, 0) }
    val secondAction = remember(notesItem) { ViewStateLambda(notesItem, state, 1) }
    val noteCallback = remember(viewModel, repository, notesItem) { submitNoteText(viewModel, repository, notesItem) }
    LibraryScreens.showNoteSection(notesItem, isFirst, enabled, firstAction, secondAction, noteCallback)
}
