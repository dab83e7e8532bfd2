package app.library.ui;

import app.books.BookPage;

/**
 * Each kind replaces the view state for the same page. Kinds 0 and 1 set a PageDate with true or
 * false, kind 2 sets Progress, and any other kind sets DeleteBook.
 */
public final class StateSetterLambda implements L2.a_2 {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final BookPage state;
    public final O.c0_2 viewModel;

    public StateSetterLambda(BookPage bookPage, O.c0_2 viewState, int kind) {
        this.kind = kind;
        this.state = bookPage;
        this.viewModel = viewState;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                this.viewModel.setValue(new PageDate(this.state, true));
                return x2.p_2.a;
            case 1:
                this.viewModel.setValue(new PageDate(this.state, false));
                return x2.p_2.a;
            case 2:
                this.viewModel.setValue(new Progress(this.state));
                return x2.p_2.a;
            default:
                this.viewModel.setValue(new DeleteBook(this.state));
                return x2.p_2.a;
        }
    }
}
