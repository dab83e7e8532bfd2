// Placeholders (root helper) for members the theme helper owns; deleted when theirs land.
package app.ui.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object UiHelpers {
    @Composable
    fun drawTitledCard(
        title: String,
        modifier: Modifier = Modifier,
        subtitle: String? = null,
        content: @Composable RowScope.() -> Unit = {},
    ) {
    }
}
