/*
 * Supplies fixed labels for screen controls, picked by the integer e, and can also be called as a
 * three-argument function. invoke casts its second and third arguments to a Composer and an Int
 * change mask, skips the group when the mask and composer allow it, and otherwise runs the stored
 * content. Content is the entry point for composable callers. Any e outside 0..28 draws a titled
 * card followed by a prompt text.
 */
package app.library.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.ui.theme.UiHelpers

class ScreenFactory(@JvmField val e: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * o is never read; o1 must be a Composer and o2 an Int, or the casts throw ClassCastException.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val composer = o1 as Composer
        val changed = o2 as Int
        // Nothing changed since the last composition: skip this group.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return Unit
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
        return Unit
    }

    /**
     * Wraps Content in a lambda so that invoke can reach it through the (Composer, Int) cast.
     */
    private val content: @Composable () -> Unit = { Content() }

    /** The same content, called from composable source. */
    @Composable
    fun Content() {
        // Cases 0, 14, 17 and 18 all show "Cancel", and 24 and 27 both show "Back"; callers choose
        // a label by number, so renumbering changes the label at every call site.
        when (e) {
            0 -> Text("Cancel")
            1 -> Text("Search")
            2 -> Text("Enter a Book Yourself")
            3 -> Text("Searching Open Library\u2026")
            4 -> Text("No books found.")
            5 -> Text("Change Status")
            6 -> Text("Log Progress")
            7 -> UiHelpers.drawTitledCard("Reading History")
            8 -> Text("Add Note")
            // This is the only case that reads the theme, passing its error color.
            9 -> Text("Remove Book", color = MaterialTheme.colorScheme.error)
            10 -> Text("Use This Version")
            11 -> Text("Use This Version")
            12 -> Text("Edit")
            13 -> Text("Delete")
            14 -> Text("Cancel")
            15 -> Text("Read Again")
            16 -> Text("Change This Reading")
            17 -> Text("Cancel")
            18 -> Text("Cancel")
            19 -> Text("Save")
            20 -> Text("Remove Date")
            21 -> Text("Try Again")
            22 -> Text("Review Invitation")
            23 -> Text("Check Approval")
            24 -> Text("Back")
            25 -> Text("Continue")
            26 -> Text("Approve in Taupe Instead")
            27 -> Text("Back")
            28 -> Text("Add Book")
            else -> {
                UiHelpers.drawTitledCard("Nothing on Your Shelf Yet")
                Text("Add a book to start your reading journal.")
            }
        }
    }
}
