/*
 * Runs the encode coroutine for an invite on the IO dispatcher and publishes its string result as
 * the view model's pending URL.
 */
package app.session

import app.library.LibraryInvite
import app.library.EncodeJoinCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun encodeJoinRequest(viewModel: LibraryViewModel, source: LibraryInvite) {
    viewModel.pendingUrl.value =
        withContext(Dispatchers.IO) {
            EncodeJoinCoroutine(viewModel.repository, source).run()
        }
}
