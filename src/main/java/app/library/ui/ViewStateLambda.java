/*
 * Puts a dialog value into a MutableState when invoked. Kind 0 wraps the stored Note in a
 * NoteEdit, kind 1 wraps it in a DeleteNote, and any other kind stores the value itself, cast to
 * NewBook. The stored value must match the cast for its kind.
 */
package app.library.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.books.Note;
import app.books.NewBook;

public final class ViewStateLambda implements Function0<Unit> {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final Object $value;
    public final MutableState $viewState;

    public ViewStateLambda(Object value, MutableState viewState, int kind) {
        this.kind = kind;
        this.$value = value;
        this.$viewState = viewState;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                this.$viewState.setValue(new NoteEdit((Note) this.$value));
                return Unit.INSTANCE;
            case 1:
                this.$viewState.setValue(new DeleteNote((Note) this.$value));
                return Unit.INSTANCE;
            default:
                // The held value goes into the state directly, with no wrapper, so every call
                // stores the same object.
                this.$viewState.setValue((NewBook) this.$value);
                return Unit.INSTANCE;
        }
    }
}
