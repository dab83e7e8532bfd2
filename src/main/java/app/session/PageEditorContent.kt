/*
 * Content picks a branch by kind and casts first through fifth to the types that branch needs, so
 * each caller must pass them in the order that kind expects. For kind 0, flag goes to
 * ThemeSurface; for the other kinds, flag enables the controls. The caller owns every edited value
 * as a MutableState, and each callback is remembered keyed on its state, so recomposition reuses
 * it. invoke runs content, which calls Content with the composer and change flags passed in.
 */
package app.session

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Button
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.books.BookStatus
import app.library.ui.ClearStateLambda
import app.library.ui.KeystoreLambda
import app.library.ui.ScreenContent
import app.library.ui.TextInputCallback
import app.library.ui.progressModeLabel
import app.library.ui.showTextInput
import app.ui.theme.ColorSchemeResolver
import app.ui.theme.Theme
import app.ui.theme.ThemeSurface
import org.jallaza.sepia.MainActivity

/**
 * Composable content lambdas: the themed screen root (kind 0), the reading-progress editor by
 * page or by percent (kind 1) and two text fields with a button and a toggled popup (any other kind).
 */
class PageEditorContent(
    @JvmField val first: Any?,
    @JvmField val flag: Boolean,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {
    // Called as a composable lambda: p1 is the composer and p2 the change flags.
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The cast lets plain code call the composable value, passing the composer and change
        // flags as its two arguments.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(p1 as Composer, p2 as Int)
        return Unit
    }

    private val content: @Composable () -> Unit = { Content() }

    /** The same content, called from composable source. */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content() {
        when (kind) {
            0 -> {
                val scheme = first as ColorScheme
                // The theme's accent comes from the active scheme's primary color, so it follows
                // whichever scheme the caller picked.
                val textSettings = Theme(accent = scheme.primary, seededFallbackHue = 0.075)
                val light = second as ColorScheme
                val dark = third as ColorScheme
                // ColorSchemeResolver resolves its first scheme for dark, so dark goes first.
                val schemes = ColorSchemeResolver(dark, light)
                val session = fourth as LibraryViewModel
                val activity = fifth as MainActivity
                // flag goes straight to ThemeSurface, and ScreenContent gets the session, the
                // active scheme and the activity.
                ThemeSurface(textSettings, flag, null, schemes, false) { ScreenContent(session, scheme, activity) }
            }
            1 -> {
                // first must hold a Boolean, since it is cast to MutableState<Boolean> for the
                // button label and read as byPage below.
                val modeState = first as MutableState<Any?>
                // A new toggle is stored when modeState changes or nothing is stored yet.
                val toggle = remember(modeState) { ClearStateLambda(modeState, 14) }
                val enabled = flag
                // The button runs the remembered toggle; with flag false, it and the text fields
                // below are disabled.
                Button({ toggle() }, enabled = enabled, content = progressModeLabel(modeState as MutableState<Boolean>))
                val byPage = modeState.value as Boolean
                // A null parsed value shows an error only when isBlank is false for every
                // field in use, so an untouched form shows no message.
                val parsed = fourth as Double?
                if (byPage) {
                    val pageState = second as MutableState<Any?>
                    val page = pageState.value as String
                    // Each callback is remembered keyed on its own state object, so a new one is
                    // built only when the caller passes a different state.
                    val onPage = remember(pageState) { TextInputCallback(7, pageState) }
                    showTextInput("Current page", page, onPage, enabled)
                    val totalState = third as MutableState<Any?>
                    val total = totalState.value as String
                    val onTotal = remember(totalState) { TextInputCallback(8, totalState) }
                    showTextInput("Pages in the book", total, onTotal, enabled)
                    // Example: with page "abc", total "300" and parsed null, the message shows;
                    // with page "", it stays hidden whatever parsed is.
                    if (!page.isBlank() && !total.isBlank() &&
                        parsed == null
                    ) {
                        Text("Enter a page between zero and the total page count.")
                    }
                } else {
                    val percentState = fifth as MutableState<Any?>
                    val percent = percentState.value as String
                    val onPercent = remember(percentState) { TextInputCallback(9, percentState) }
                    showTextInput("Percent read", percent, onPercent, enabled)
                    // Example: with percent "150" and parsed null, the message shows, while an
                    // empty percent shows nothing.
                    if (!percent.isBlank() && parsed == null) {
                        Text("Enter a percent between 0 and 100.")
                    }
                }
            }
            else -> {
                // This branch edits the title and author as single-line fields and a status chosen
                // from a menu; first and second hold String states.
                val firstState = first as MutableState<Any?>
                val firstValue = firstState.value as String
                val onFirst = remember(firstState) { TextInputCallback(2, firstState) }
                val enabled = flag
                OutlinedTextField(firstValue, onFirst, enabled = enabled, label = { Text("Title") }, singleLine = true)
                val secondState = second as MutableState<Any?>
                val secondValue = secondState.value as String
                val onSecond = remember(secondState) { TextInputCallback(3, secondState) }
                OutlinedTextField(secondValue, onSecond, enabled = enabled, label = { Text("Author") }, singleLine = true)
                // A box holds the button and the popup.
                Box {
                    val openState = third as MutableState<Any?>
                    val onOpen = remember(openState) { ClearStateLambda(openState, 12) }
                    // fourth is the current status, whose label is shown on the button that runs
                    // onOpen.
                    val status = fourth as BookStatus
                    Button({ onOpen() }, enabled = enabled) { Text(status.label) }
                    // The menu shows only when openState and flag are both true, so disabling the
                    // form hides an open menu without changing openState.
                    val expanded = (openState.value as Boolean) && enabled
                    val onDismiss = remember(openState) { ClearStateLambda(openState, 13) }
                    val fifthState = fifth as MutableState<Any?>
                    DropdownMenu(expanded, { onDismiss() }) {
                        // One item is built for each BookStatus entry, in declaration order, and a
                        // click runs that entry's remembered KeystoreLambda built with the fifth
                        // and open states.
                        for (choice in BookStatus.entries) {
                            val onPick = remember(choice, fifthState, openState) { KeystoreLambda(choice, fifthState, openState) }
                            DropdownMenuItem(text = { Text(choice.label) }, onClick = { onPick() })
                        }
                    }
                }
            }
        }
    }
}
