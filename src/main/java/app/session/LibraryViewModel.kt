/*
 * Holds the library screen's observable state and runs background work through launchTask. At most
 * one task runs at a time, loading marks it, and any failure other than cancellation becomes a
 * user message. On construction it reads the join file on the IO dispatcher into session, with
 * refreshing set while the read runs. refresh and saveChanges wrap their work in launchTask and
 * increase retryCount.
 */
package app.session

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.books.BookException
import app.books.BookStatusMismatchException
import app.library.LibraryInviteJoiner
import app.library.ReadJoinFileCoroutine
import com.jallaza.colophon.session.ColophonSession
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LibraryViewModel(application: Application) : AndroidViewModel(application) {
    val repository = LibraryInviteJoiner(application)
    /**
     * Every state here uses neverEqualPolicy, so assigning an equal value, such as null over null,
     * still notifies observers.
     */
    val session = mutableStateOf<ColophonSession?>(null, neverEqualPolicy())
    val pendingCode = mutableStateOf<String?>(null, neverEqualPolicy())
    val pendingUrl = mutableStateOf<String?>(null, neverEqualPolicy())
    val loading = mutableStateOf(false, neverEqualPolicy())
    val message = mutableStateOf<String?>(null, neverEqualPolicy())
    val refreshing = mutableStateOf(false, neverEqualPolicy())
    val retryCount = mutableStateOf(0, neverEqualPolicy())

    /**
     * Because this runs through launchTask, loading stays true until the file read ends, so any
     * task launched in the meantime is ignored.
     */
    init {
        launchTask("Your library couldn’t open. Try again.") {
            refreshing.value = true
            try {
                session.value = withContext(Dispatchers.IO) {
                    ReadJoinFileCoroutine(repository).run()
                }
            } finally {
                refreshing.value = false
            }
        }
    }

    override fun onCleared() {
        // Only the current session is closed; a null session leaves nothing to release.
        session.value?.close()
    }

    val isLoading: Boolean
        get() = loading.value

    val retries: Int
        get() = retryCount.value

    // Runs one task at a time; a failure shows the given message.
    fun launchTask(message: String, block: suspend () -> Unit) {
        // Calls made while a task is running are dropped, not queued.
        if (isLoading) return
        setMessage(null)
        loading.value = true
        viewModelScope.launch {
            try {
                block()
            } catch (cancel: CancellationException) {
                throw cancel
            } catch (e: Exception) {
                setMessage(message)
            } finally {
                loading.value = false
            }
        }
    }

    fun setMessage(s: String?) {
        message.value = s
    }

    fun refresh(session: ColophonSession) {
        launchTask("Your library couldn’t refresh.") {
            session.retry()
            session.requestSync()
            // This is counted only when retry and requestSync both return without throwing.
            retryCount.value = retryCount.value + 1
        }
    }

    fun saveChanges(
        onPartial: (String) -> Unit,
        action: suspend () -> Unit,
    ) {
        launchTask("Your change couldn’t be saved. Please try again.") {
            try {
                action()
            } catch (e: BookException) {
                onPartial(e.book)
                setMessage(e.message)
            } catch (e: BookStatusMismatchException) {
                setMessage(e.message)
            } finally {
                // Unlike refresh, this counts every attempt, whether the action succeeds or fails.
                retryCount.value += 1
            }
        }
    }
}
