package app.library.ui;

import app.books.NewBook;

/**
 * One state receives a value chosen by kind, so its stored type varies. Kind 0 sets a new blank
 * NewBook, 9 a NoteEdit with no note, and 14 toggles a Boolean. Some kinds set TRUE or FALSE, and
 * the rest set null.
 */
public final class ClearStateLambda implements L2.a_2 {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final O.c0_2 $externalType$delegate;

    public ClearStateLambda(O.c0_2 state, int kind) {
        this.kind = kind;
        this.$externalType$delegate = state;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                // Starts a blank entry, with empty strings in the first two fields and null in the
                // others.
                this.$externalType$delegate.setValue(new NewBook("", "", null, null, null, null, null));
                return x2.p_2.a;
            case 1:
                this.$externalType$delegate.setValue(null);
                return x2.p_2.a;
            case 2:
                this.$externalType$delegate.setValue(null);
                return x2.p_2.a;
            case 3:
                this.$externalType$delegate.setValue(null);
                return x2.p_2.a;
            case 4:
                this.$externalType$delegate.setValue(null);
                return x2.p_2.a;
            case 5:
                this.$externalType$delegate.setValue(null);
                return x2.p_2.a;
            case 6:
                this.$externalType$delegate.setValue(null);
                return x2.p_2.a;
            case 7:
                this.$externalType$delegate.setValue(null);
                return x2.p_2.a;
            case 8:
                this.$externalType$delegate.setValue(null);
                return x2.p_2.a;
            case 9:
                this.$externalType$delegate.setValue(new NoteEdit(null));
                return x2.p_2.a;
            case 10:
                this.$externalType$delegate.setValue(Boolean.TRUE);
                return x2.p_2.a;
            case 11:
                this.$externalType$delegate.setValue(Boolean.FALSE);
                return x2.p_2.a;
            case 12:
                this.$externalType$delegate.setValue(Boolean.TRUE);
                return x2.p_2.a;
            case 13:
                this.$externalType$delegate.setValue(Boolean.FALSE);
                return x2.p_2.a;
            case 14:
                O.c0_2 booleanState = this.$externalType$delegate;
                // Toggling needs a non-null Boolean already in the state, because null throws on
                // unboxing.
                booleanState.setValue(!((Boolean) booleanState.getValue()).booleanValue());
                return x2.p_2.a;
            case 15:
                this.$externalType$delegate.setValue(Boolean.FALSE);
                return x2.p_2.a;
            case 16:
                this.$externalType$delegate.setValue(null);
                return x2.p_2.a;
            case 17:
                this.$externalType$delegate.setValue(null);
                return x2.p_2.a;
            case 18:
                this.$externalType$delegate.setValue(Boolean.TRUE);
                return x2.p_2.a;
            case 19:
                this.$externalType$delegate.setValue(Boolean.FALSE);
                return x2.p_2.a;
        }
        // Any kind outside 0 to 19 lands here and sets TRUE, as kinds 10, 12 and 18 do.
        this.$externalType$delegate.setValue(Boolean.TRUE);
        return x2.p_2.a;
    }
}
