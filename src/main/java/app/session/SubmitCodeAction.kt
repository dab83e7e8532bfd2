package app.session

import L.b2
import L.d2_2

suspend fun submitCodeAction(code: String?, repository: d2_2, viewModel: LibraryViewModel) {
    // A null code does nothing, and the message keeps its current value.
    if (code != null) {
        repository.a(b2(code, null, true, 1))
        viewModel.setMessage(null)
    }
}
