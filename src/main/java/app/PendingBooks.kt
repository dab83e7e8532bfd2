@file:JvmName("ReaderScreens")
@file:JvmMultifileClass

package app.library.ui

// Placeholders (books helper) for members other helpers are writing; the lead deletes this file
// when they land.

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.books.BookPage
import app.books.Note
import app.books.ReadingRepository
import app.session.LibraryViewModel

// root: ReaderScreens.kt
@Composable
fun showTextInput(label: String, value: String, onChange: (String) -> Unit, enabled: Boolean) {}
// home: HomeComponents.kt
@Composable
fun BookItem(id: String, title: String, author: String, image: Int?, progress: Float, modifier: Modifier = Modifier) {}
suspend fun ReadingRepository.toggleReadingState(page: BookPage) { TODO() }
// home: ShelfItemContent.kt
internal fun shelfItemContent(
    notes: List<Note>, enabled: Boolean, viewModel: LibraryViewModel, repository: ReadingRepository, state: MutableState<Any?>,
): @Composable LazyItemScope.(Int) -> Unit = { }
