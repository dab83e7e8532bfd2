package app.session

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

suspend fun submitCodeAction(code: String?, repository: SnackbarHostState, viewModel: LibraryViewModel) {
    // A null code does nothing, and the message keeps its current value.
    if (code != null) {
        repository.showSnackbar(code, null, true, SnackbarDuration.Short)
        viewModel.setMessage(null)
    }
}
