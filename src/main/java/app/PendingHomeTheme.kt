// Placeholders (home helper) for members the theme helper owns; deleted when theirs land.
package app.ui.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier

class AccessibilityPolicy(val reduceMotion: Boolean)

val LocalAccessibilityPolicy = staticCompositionLocalOf { AccessibilityPolicy(false) }

class CoverImage(id: Int)

class CoverSpec(id: String, title: String, source: String, artwork: CoverImage?, imageKey: String?)

internal object UiHelpers {
    @Composable
    fun drawTitledCard(
        title: String,
        modifier: Modifier = Modifier,
        subtitle: String? = null,
        content: @Composable RowScope.() -> Unit = {},
    ) {
    }

    @Composable
    fun drawBadge(
        audiobook: CoverSpec,
        modifier: Modifier = Modifier,
        width: Float,
        contentPalette: Any? = null,
        isDynamic: Boolean = true,
    ) {
    }
}
