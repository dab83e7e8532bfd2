package app.library.ui;

import app.books.Note;
import app.books.NewBook;

/**
 * Kind 0 sets a NoteEdit and kind 1 a DeleteNote for the note. Any other kind stores the value
 * itself, which must be a NewBook.
 */
public final class ViewStateLambda implements L2.a_2 {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final Object $value;
    public final O.c0_2 $viewState;

    public ViewStateLambda(Object value, O.c0_2 viewState, int kind) {
        this.kind = kind;
        this.$value = value;
        this.$viewState = viewState;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                this.$viewState.setValue(new NoteEdit((Note) this.$value));
                return x2.p_2.a;
            case 1:
                this.$viewState.setValue(new DeleteNote((Note) this.$value));
                return x2.p_2.a;
            default:
                this.$viewState.setValue((NewBook) this.$value);
                return x2.p_2.a;
        }
    }
}
