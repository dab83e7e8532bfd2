package app.library.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.ui.theme.SectionHeader

/** Section header with a button for adding a book. */
internal fun addBookSection(onClick: () -> Unit): @Composable LazyItemScope.() -> Unit = {
    SectionHeader("Add a Book") {
        // The label is the shared lambda from LibraryScreens; onClick is handed straight to the
        // button.
        TextButton(onClick = onClick, content = LibraryScreens.addButtonLabel)
    }
}

/** Error text shown when the shelves fail to load, with a button. */
internal fun shelvesErrorSection(onClick: () -> Unit): @Composable LazyItemScope.() -> Unit = {
    Text("The shelves couldn’t load.")
    TextButton(onClick = onClick, content = LibraryScreens.retryButtonLabel)
}
