// Placeholders (root helper) for members the home helper owns; deleted when theirs land.
package app.library.ui

import androidx.compose.runtime.Composable
import app.session.LibraryViewModel
import com.jallaza.colophon.session.ColophonSession

@Composable
fun HomeScreen(viewModel: LibraryViewModel, session: ColophonSession) {
}
