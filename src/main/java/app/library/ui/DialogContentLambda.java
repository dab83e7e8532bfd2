/*
 * Draws a single text for one BookStatus inside a dialog. Kind 1 shows a question built from the
 * status label, and every other kind shows the label itself. All three branches apply the same
 * skip rule before drawing.
 */
package app.library.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.books.BookStatus;

public final class DialogContentLambda implements Function2 {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final BookStatus $status;

    public DialogContentLambda(BookStatus statusOption, int kind) {
        this.kind = kind;
        this.$status = statusOption;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        BookStatus statusOption = this.$status;
        switch (this.kind) {
            case 0:
                Composer labelComposer = (Composer) composerArg;
                // Draws the text unless the low two flag bits equal 2 and the composer is
                // skipping. In that case the inputs are unchanged, and skipToGroupEnd keeps the
                // text already emitted. For example, flags of 2 with skipping true skip, while
                // flags of 0 always draw.
                if ((((Integer) changedArg).intValue() & 3) != 2 || !labelComposer.getSkipping()) {
                    String str = statusOption.getLabel();
                    ReaderScreens.showText(str, labelComposer, 0);
                } else {
                    labelComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer promptComposer = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) != 2 || !promptComposer.getSkipping()) {
                    // If getLabel returned Paused, the text shown would be Change to Paused?
                    ReaderScreens.showText("Change to " + statusOption.getLabel() + "?", promptComposer, 0);
                } else {
                    promptComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Kind 0 and this default branch render the same label text.
            default:
                Composer optionComposer = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) != 2 || !optionComposer.getSkipping()) {
                    String str2 = statusOption.getLabel();
                    ReaderScreens.showText(str2, optionComposer, 0);
                } else {
                    optionComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
