/*
 * Renders the search input inside a lazy list item: a single-line field whose keyboard action is
 * Search, followed by a row with a Search button and a Browse button. The query text belongs to
 * the caller and comes back through onQueryChange. The keyboard action and the Search button share
 * the canSearch gate, which needs non-blank text and no search in progress. Browse's enabled state
 * and action come directly from the caller.
 */
package app.library.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

/** The query field, followed by a row with the search button and a secondary action button. */
@Composable internal fun LazyItemScope.SearchFieldItem(
    query: String,
    onQueryChange: (String) -> Unit,
    onSearch: () -> Unit,
    searching: Boolean,
    secondaryActionEnabled: Boolean,
    onSecondaryAction: () -> Unit,
) {
    // The keyboard's Search action starts a search only when the button is enabled.
    val canSearch = !query.isBlank() && !searching
    // The test tag lets UI tests find this field.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier.fillMaxWidth().testTag("shelf.search.field"),
        label = { Text("Search") },
        placeholder = { Text("Search books") },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { if (canSearch) onSearch() }),
        singleLine = true,
    )
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // A query of only spaces counts as blank, so the button stays disabled even when no search
        // is running.
        Button(
            onClick = onSearch,
            enabled = canSearch,
        ) {
            Text("Search")
        }
        // Browse does not depend on the query or on searching, only on secondaryActionEnabled.
        OutlinedButton(
            onClick = onSecondaryAction,
            enabled = secondaryActionEnabled,
        ) {
            Text("Browse")
        }
    }
}
