/*
 * Runs the own-join approval coroutine with the activity on the IO dispatcher. It stores the
 * result as the session, even when null, and clears only the pending code, not the URL.
 */
package app.session

import android.app.Activity
import app.library.LibraryInvite
import app.library.ApproveOwnJoinCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun startSessionAction(viewModel: LibraryViewModel, source: LibraryInvite, activity: Activity) {
    viewModel.session.value = withContext(Dispatchers.IO) {
        ApproveOwnJoinCoroutine(viewModel.repository, source, activity).run()
    }
    viewModel.pendingCode.value = null
}
