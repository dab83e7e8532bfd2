package app.session

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

suspend fun showMessage(message: String?, snackbarHostState: SnackbarHostState, viewModel: LibraryViewModel) {
    // A null message does nothing, and the view model's message keeps its current value.
    if (message != null) {
        snackbarHostState.showSnackbar(message, null, true, SnackbarDuration.Short)
        viewModel.setMessage(null)
    }
}
