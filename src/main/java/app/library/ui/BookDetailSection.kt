/*
 * Shows a book's title as an accessibility heading, with an optional author line beneath it, both
 * centered in a column spaced by a design token. The title uses a semibold title3 style whose font
 * family is picked from the theme's heading design. Both text colors come from the passed palette,
 * converted through toULong into Compose colors.
 */
package app.library.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import app.ui.theme.DesignTokens
import app.ui.theme.CoverFont
import app.ui.theme.TypeRole
import app.ui.theme.Theme
import app.ui.theme.TypecaseColors
import app.ui.theme.UiHelpers.textStyleForRole
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun BookDetailSection(
    title: String,
    colors: TypecaseColors,
    theme: Theme,
    author: String?,
) {
    // The title's font family follows the theme's heading design.
    val titleFontFamily = when (theme.headingDesign) {
        CoverFont.Modern -> FontFamily.SansSerif
        CoverFont.Literary -> FontFamily.Serif
        // Neutral also maps to sans serif, and any heading design not matched above falls to
        // monospace.
        CoverFont.Neutral -> FontFamily.SansSerif
        else -> FontFamily.Monospace
    }
    Column(verticalArrangement = Arrangement.spacedBy(DesignTokens.spacingXSmall.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The heading semantics let screen readers move straight to the title.
        Text(title, modifier = Modifier.semantics { heading() }, color = Color(colors.primary.toULong()), style = textStyleForRole(TypeRole.title3, DesignTokens.semiBoldWeight).copy(fontFamily = titleFontFamily))
        // With a null author the column holds only the title, so no subheadline is laid out.
        if (author != null) {
            Text(author, color = Color(colors.secondary.toULong()), style = textStyleForRole(TypeRole.subheadline, null))
        }
    }
}
