/*
 * Asks for join approval for an invite on the IO dispatcher. A null result leaves a waiting
 * message. Otherwise the session is installed and the pending code, URL and message are cleared.
 */
package app.session

import app.library.LibraryInvite
import app.library.JoinApprovalCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestSessionAction(viewModel: LibraryViewModel, source: LibraryInvite) {
    val repository = viewModel.repository
    val session = withContext(Dispatchers.IO) {
        JoinApprovalCoroutine(repository, source).run()
    }
    if (session == null) {
        viewModel.setMessage("Waiting for approval in Taupe.")
        return
    }
    viewModel.session.value = session
    viewModel.pendingCode.value = null
    viewModel.pendingUrl.value = null
    viewModel.setMessage(null)
}
