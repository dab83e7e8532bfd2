package app.library.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** List item showing the state's text, or an empty text while it is null. */
internal fun textItemContent(text: MutableState<String?>): @Composable LazyItemScope.() -> Unit = {
    Text(text.value ?: "")
}

/** Label of the button that switches between percent and page number. */
internal fun progressModeLabel(byPage: MutableState<Boolean>): @Composable RowScope.() -> Unit = {
    Text(if (byPage.value) "Use Percent" else "Use Page Number")
}
