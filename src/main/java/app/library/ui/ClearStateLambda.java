/*
 * Writes a fixed value into one MutableState each time it is invoked, and kind chooses the value.
 * The value is an empty NewBook draft, null, a NoteEdit with no note, TRUE, FALSE, or the negation
 * of the current Boolean. Each call touches only the single state this instance holds, so
 * resetting several pieces of screen state takes several instances.
 */
package app.library.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.books.NewBook;

public final class ClearStateLambda implements Function0<Unit> {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final MutableState $state;

    public ClearStateLambda(MutableState state, int kind) {
        this.kind = kind;
        this.$state = state;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                // Replaces the value with a NewBook whose first two values are empty strings and
                // whose other values are null, rather than clearing the state to null.
                this.$state.setValue(new NewBook("", "", null, null, null, null, null));
                return Unit.INSTANCE;
            case 1:
                // Kinds 1 through 8, 16 and 17 all clear the state to null with identical bodies.
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 2:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 3:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 4:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 5:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 6:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 7:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 8:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 9:
                // Stores a NoteEdit that holds no note rather than null, so the state still
                // contains a NoteEdit value.
                this.$state.setValue(new NoteEdit(null));
                return Unit.INSTANCE;
            case 10:
                this.$state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 11:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 12:
                this.$state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 13:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 14:
                MutableState booleanState = this.$state;
                // Flips the value in place, so the state must hold a non-null Boolean or unboxing
                // throws. For example, FALSE becomes TRUE.
                booleanState.setValue(!((Boolean) booleanState.getValue()).booleanValue());
                return Unit.INSTANCE;
            case 15:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 16:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 17:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 18:
                this.$state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 19:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
        // Any kind outside 0 to 19, such as 20 or a negative value, falls out of the switch and
        // sets the state to TRUE.
        this.$state.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
