/*
 * Holds composable lambdas with fixed text. Those with a LazyItemScope receiver fill lazy list
 * rows, and those with a RowScope receiver fill button content slots. Because they are top-level
 * values, callers pass the same lambda instance each time.
 */
package app.library.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.LocalAccentColor
import app.ui.theme.SectionHeader

/** Fixed list items and button labels used by the shelf screens. */
internal val recentBooksNotice: @Composable LazyItemScope.() -> Unit = {
    Text("Showing the 2,000 books added most recently.")
}

internal val retryButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Try Again")
}

internal val backToShelvesLabel: @Composable RowScope.() -> Unit = {
    Text("Back to Shelves")
}

/**
 * Shows the same text as retryButtonLabel, but is a separate value.
 */
internal val retryTextButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Try Again")
}

internal val shelvesHeaderItem: @Composable LazyItemScope.() -> Unit = {
    SectionHeader("Shelves")
}

internal val allBooksLabel: @Composable RowScope.() -> Unit = {
    Text("All Books")
}

internal val retryShelvesLabel: @Composable RowScope.() -> Unit = {
    Text("Try Again")
}

internal val openingShelvesItem: @Composable LazyItemScope.() -> Unit = {
    Text("Opening your shelves\u2026")
}

/**
 * Draws nothing, for a RowScope slot that should stay empty.
 */
internal val emptyRowContent: @Composable RowScope.() -> Unit = {}

/**
 * Reads LocalAccentColor during composition, so the text takes the accent from the nearest
 * provider.
 */
internal val allSectionAction: @Composable RowScope.() -> Unit = {
    Text("All", color = LocalAccentColor.current)
}
