/*
 * Opens a dialog for one BookPage by storing a new dialog value in a MutableState. Kind 0 stores a
 * PageDate flagged true, kind 1 a PageDate flagged false, kind 2 a Progress, and any other kind a
 * DeleteBook. A fresh value is created on every call.
 */
package app.library.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.books.BookPage;

public final class StateSetterLambda implements Function0<Unit> {
    // selects which of the merged lambda bodies runs
    public final int kind;
    /**
     * Despite its name, this field holds the page that the dialog value wraps; the MutableState is
     * in viewModel.
     */
    public final BookPage state;
    public final MutableState viewModel;

    public StateSetterLambda(BookPage bookPage, MutableState viewState, int kind) {
        this.kind = kind;
        this.state = bookPage;
        this.viewModel = viewState;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                this.viewModel.setValue(new PageDate(this.state, true));
                return Unit.INSTANCE;
            case 1:
                this.viewModel.setValue(new PageDate(this.state, false));
                return Unit.INSTANCE;
            case 2:
                this.viewModel.setValue(new Progress(this.state));
                return Unit.INSTANCE;
            default:
                this.viewModel.setValue(new DeleteBook(this.state));
                return Unit.INSTANCE;
        }
    }
}
