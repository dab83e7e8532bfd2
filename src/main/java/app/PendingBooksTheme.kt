package app.ui.theme

// Placeholders (books helper) for theme members; the lead deletes this file when they land.

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal object UiHelpers {
    @Composable
    fun drawTitledCard(title: String, modifier: Modifier = Modifier, subtitle: String? = null, content: @Composable RowScope.() -> Unit = {}) {}
    @Composable
    fun drawProgress(position: Double, modifier: Modifier = Modifier, color: Color) {}
}
val LocalAccentColor = staticCompositionLocalOf { Color.Unspecified }
@Composable
fun SectionHeader(title: String, content: @Composable RowScope.() -> Unit = {}) {}
