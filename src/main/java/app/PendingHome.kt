// Placeholders (home helper) for members the root helper owns; deleted when theirs land.
package app.library.ui

import androidx.compose.runtime.Composable

class ScreenFactory(val e: Int) {
    @Composable
    fun Content() {
    }
}
