package app.library.ui

import components.TitledCards
import core.UnitValue
import functions.TriFunction
import material.TextComposables
import material.ThemeColors
import material.ThemeLocals
import runtime.ComposeSession

/**
 * Renders one fixed piece of content chosen by e, so a given instance always draws the same thing
 * and fills one slot.
 */
class ScreenFactory(@JvmField val e: Int) : TriFunction {
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        // o is never read; o1 must be the composer and o2 the change-flag Int, or these casts
        // throw.
        val composer = o1 as ComposeSession
        val changed = o2 as Int
        // Nothing changed since the last composition: skip this group.
        if ((changed and 0x11) == 16 && composer.isSkipping()) {
            composer.skipToGroupEnd()
            return UnitValue.INSTANCE
        }
        // Indices 0 to 28 each map to one entry, and any other value, negative included, falls to
        // the empty-shelf content. Labels repeat (Cancel at 0, 14, 17 and 18; Back at 24 and 27),
        // so go by index, not text.
        when (e) {
            0 -> TextComposables.Text("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            1 -> TextComposables.Text("Search", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            2 -> TextComposables.Text("Enter a Book Yourself", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            3 -> TextComposables.Text("Searching Open Library\u2026", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            4 -> TextComposables.Text("No books found.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            5 -> TextComposables.Text("Change Status", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            6 -> TextComposables.Text("Log Progress", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            // Index 7 draws a titled card rather than plain text.
            7 -> TitledCards.drawTitledCard("Reading History", null, null, null, composer, 6, 14)
            8 -> TextComposables.Text("Add Note", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            // This is the only case that reads the theme, passing its error color. Its last
            // argument is 131066 rather than 131070, four less, matching the one extra argument it
            // supplies.
            9 -> TextComposables.Text("Remove Book", null, (composer.consume(ThemeLocals.colors) as ThemeColors).error, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066)
            10 -> TextComposables.Text("Use This Version", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            11 -> TextComposables.Text("Use This Version", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            12 -> TextComposables.Text("Edit", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            13 -> TextComposables.Text("Delete", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            14 -> TextComposables.Text("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            15 -> TextComposables.Text("Read Again", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            16 -> TextComposables.Text("Change This Reading", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            17 -> TextComposables.Text("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            18 -> TextComposables.Text("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            19 -> TextComposables.Text("Save", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            20 -> TextComposables.Text("Remove Date", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            21 -> TextComposables.Text("Try Again", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            22 -> TextComposables.Text("Review Invitation", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            23 -> TextComposables.Text("Check Approval", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            24 -> TextComposables.Text("Back", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            25 -> TextComposables.Text("Continue", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            26 -> TextComposables.Text("Approve in Taupe Instead", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            27 -> TextComposables.Text("Back", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            28 -> TextComposables.Text("Add Book", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            else -> {
                // The fallback emits two elements, the card and then the text, in that order.
                TitledCards.drawTitledCard("Nothing on Your Shelf Yet", null, null, null, composer, 6, 14)
                TextComposables.Text("Add a book to start your reading journal.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            }
        }
        // Every branch, including the skip path above, returns the same unit value.
        return UnitValue.INSTANCE
    }
}
