package app.session

import app.library.LibraryInvite
import app.library.JoinApprovalCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestSessionAction(viewModel: LibraryViewModel, source: LibraryInvite) {
    val repository = viewModel.repository
    val started = withContext(Dispatchers.IO) {
        JoinApprovalCoroutine(repository, source).run()
    }
    val database = started
    // Null means there is no session yet. The user is asked to wait, and the session and pending
    // values stay as they were.
    if (database == null) {
        viewModel.setMessage("Waiting for approval in Taupe.")
        return
    }
    viewModel.session.value = database
    viewModel.pendingCode.value = null
    viewModel.pendingUrl.value = null
    viewModel.setMessage(null)
}
