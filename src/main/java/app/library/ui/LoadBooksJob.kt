/*
 * Runs one Open Library search and reports its progress through Compose states owned by the
 * caller. The states are cleared and the search runs on the IO dispatcher. The found books' keys
 * are then checked against the repository to learn which are owned. Owned keys and books are
 * published together, or an error message is set instead, and loading is cleared in the finally
 * block.
 */
package app.library.ui

import app.books.NewBook
import app.books.OpenLibrarySearch
import app.books.ReadingRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState

internal suspend fun CoroutineScope.loadBooks(
    repository: ReadingRepository,
    queryState: MutableState<String>,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    booksState: MutableState<List<NewBook>>,
    resultsState: MutableState<Set<String>>,
) {
    // Returns before touching any state, so a blank query leaves earlier results and the loading
    // flag as they were.
    if (queryState.value.isBlank()) return
    loadingState.value = true
    errorState.value = null
    booksState.value = emptyList()
    resultsState.value = emptySet()
    try {
        val query = queryState.value
        val found = withContext(Dispatchers.IO) { OpenLibrarySearch(query).search() }
        // Each book contributes its catalog key and its ISBN, those it has.
        val keys = ArrayList(found.flatMap { listOfNotNull(it.catalogKey, it.isbn) })
        // A failed ownership lookup still shows the found books, with no owned keys.
        val owned =
            try {
                repository.fetchOwnedKeys(keys)
            } catch (cancellation: CancellationException) {
                // Rethrown so the generic Exception catch below does not swallow cancellation of
                // the coroutine.
                throw cancellation
            } catch (_: Exception) {
                emptySet()
            }
        resultsState.value = owned
        booksState.value = found
    } catch (cancellation: CancellationException) {
        // Cancellation still runs the finally block, so loading is cleared before the exception
        // propagates.
        throw cancellation
    } catch (_: Exception) {
        // Books and owned keys stay empty here, because they were cleared before the search.
        errorState.value = "Open Library can\u2019t be reached right now."
    } finally {
        loadingState.value = false
    }
}
