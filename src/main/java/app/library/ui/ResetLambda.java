/*
 * Closes a dialog and reports a status choice for a book. Each call first sets the state to FALSE
 * and then calls the two-argument callback with the book and a status. Kind 0 sends null, kind 1
 * sends WANT, and any other kind sends PAUSED.
 */
package app.library.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.books.Book;
import app.books.BookStatus;

public final class ResetLambda implements Function0<Unit> {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final Function2 onClick$delegate;
    public final Book onClick$delegate$1;
    public final MutableState state;

    public ResetLambda(Function2 onClick, Book book, MutableState state, int kind) {
        this.kind = kind;
        this.onClick$delegate = onClick;
        this.onClick$delegate$1 = book;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // The dialog state is cleared before the callback runs, so the callback already
                // sees it as FALSE.
                this.state.setValue(Boolean.FALSE);
                this.onClick$delegate.invoke(this.onClick$delegate$1, null);
                return unit;
            case 1:
                this.state.setValue(Boolean.FALSE);
                this.onClick$delegate.invoke(this.onClick$delegate$1, BookStatus.WANT);
                return unit;
        }
        // Every kind other than 0 and 1, for example 2, ends here.
        this.state.setValue(Boolean.FALSE);
        this.onClick$delegate.invoke(this.onClick$delegate$1, BookStatus.PAUSED);
        return unit;
    }
}
