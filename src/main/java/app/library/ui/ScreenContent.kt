package app.library.ui

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.session.LibraryViewModel

/** The root screen: the library access screen until the view model has a session, then the home. */
@Composable
fun ScreenContent(viewModel: LibraryViewModel, scheme: ColorScheme, activity: Activity) {
    val session = viewModel.session.value
    Box(Modifier.fillMaxSize().background(scheme.background)) {
        if (session == null) {
            showLibraryAccessScreen(viewModel, activity)
        } else {
            HomeScreen(viewModel, session)
        }
    }
}
