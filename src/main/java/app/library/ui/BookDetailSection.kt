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
import app.ui.theme.ShelfContentType
import app.ui.theme.TextRole
import app.ui.theme.Theme
import app.ui.theme.TypecaseColors
import app.ui.theme.textStyleForRole

@Composable
fun BookDetailSection(
    title: String,
    colors: TypecaseColors,
    theme: Theme,
    author: String?,
) {
    // The title's font family follows the theme's content type.
    val titleFontFamily = when (theme.id) {
        // Any other theme id falls back to monospace.
        ShelfContentType.BOOK -> FontFamily.SansSerif
        ShelfContentType.ALBUM -> FontFamily.Serif
        ShelfContentType.CATEGORY -> FontFamily.SansSerif
        else -> FontFamily.Monospace
    }
    Column(verticalArrangement = Arrangement.spacedBy(DesignTokens.spacingXSmall), horizontalAlignment = Alignment.CenterHorizontally) {
        // Heading semantics let screen readers jump to the title. The font family is applied on
        // top of the role's style.
        Text(title, modifier = Modifier.semantics { heading() }, color = colors.primaryText, style = textStyleForRole(TextRole.title3, DesignTokens.titleSize).copy(fontFamily = titleFontFamily))
        // With no author, only the title is laid out and no spacing is added below it.
        if (author != null) {
            Text(author, color = colors.secondaryText, style = textStyleForRole(TextRole.subheadline, null))
        }
    }
}
