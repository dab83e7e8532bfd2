package app.library.ui;

import app.books.Book;
import app.books.BookStatus;

/**
 * Closes a dialog, then reports the book with a status. The status is null for kind 0, WANT for
 * kind 1, and PAUSED for any other kind.
 */
public final class ResetLambda implements L2.a_2 {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final L2.e_2 onClick$delegate;
    public final Book onClick$delegate$1;
    public final O.c0_2 state;

    public ResetLambda(L2.e_2 onClick, Book book, O.c0_2 state, int kind) {
        this.kind = kind;
        this.onClick$delegate = onClick;
        this.onClick$delegate$1 = book;
        this.state = state;
    }

    @Override
    public final Object a() {
        Object unit = x2.p_2.a;
        switch (this.kind) {
            case 0:
                // The flag is cleared before the callback runs, so the callback already sees
                // false.
                this.state.setValue(Boolean.FALSE);
                this.onClick$delegate.invoke(this.onClick$delegate$1, null);
                return unit;
            case 1:
                this.state.setValue(Boolean.FALSE);
                this.onClick$delegate.invoke(this.onClick$delegate$1, BookStatus.WANT);
                return unit;
        }
        this.state.setValue(Boolean.FALSE);
        this.onClick$delegate.invoke(this.onClick$delegate$1, BookStatus.PAUSED);
        return unit;
    }
}
