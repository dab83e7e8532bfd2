package app.ui.theme

// Placeholder (books helper) for home's SectionHeader; the lead deletes this file when it lands.

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Composable
fun SectionHeader(title: String, content: @Composable RowScope.() -> Unit = {}) {}
