package app.library.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.books.NewBook;

/**
 * One state receives a value chosen by kind, so its stored type varies. Kind 0 sets a new blank
 * NewBook, 9 a NoteEdit with no note, and 14 toggles a Boolean. Some kinds set TRUE or FALSE, and
 * the rest set null.
 */
public final class ClearStateLambda implements Function0<Unit> {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final MutableState $externalType$delegate;

    public ClearStateLambda(MutableState state, int kind) {
        this.kind = kind;
        this.$externalType$delegate = state;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                // Starts a blank entry, with empty strings in the first two fields and null in the
                // others.
                this.$externalType$delegate.setValue(new NewBook("", "", null, null, null, null, null));
                return Unit.INSTANCE;
            case 1:
                this.$externalType$delegate.setValue(null);
                return Unit.INSTANCE;
            case 2:
                this.$externalType$delegate.setValue(null);
                return Unit.INSTANCE;
            case 3:
                this.$externalType$delegate.setValue(null);
                return Unit.INSTANCE;
            case 4:
                this.$externalType$delegate.setValue(null);
                return Unit.INSTANCE;
            case 5:
                this.$externalType$delegate.setValue(null);
                return Unit.INSTANCE;
            case 6:
                this.$externalType$delegate.setValue(null);
                return Unit.INSTANCE;
            case 7:
                this.$externalType$delegate.setValue(null);
                return Unit.INSTANCE;
            case 8:
                this.$externalType$delegate.setValue(null);
                return Unit.INSTANCE;
            case 9:
                this.$externalType$delegate.setValue(new NoteEdit(null));
                return Unit.INSTANCE;
            case 10:
                this.$externalType$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 11:
                this.$externalType$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 12:
                this.$externalType$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 13:
                this.$externalType$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 14:
                MutableState booleanState = this.$externalType$delegate;
                // Toggling needs a non-null Boolean already in the state, because null throws on
                // unboxing.
                booleanState.setValue(!((Boolean) booleanState.getValue()).booleanValue());
                return Unit.INSTANCE;
            case 15:
                this.$externalType$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 16:
                this.$externalType$delegate.setValue(null);
                return Unit.INSTANCE;
            case 17:
                this.$externalType$delegate.setValue(null);
                return Unit.INSTANCE;
            case 18:
                this.$externalType$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 19:
                this.$externalType$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
        // Any kind outside 0 to 19 lands here and sets TRUE, as kinds 10, 12 and 18 do.
        this.$externalType$delegate.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
