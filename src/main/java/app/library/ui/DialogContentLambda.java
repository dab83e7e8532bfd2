package app.library.ui;

import app.books.BookStatus;

/**
 * Draws one status label as text. Kind 1 shows it inside the "Change to" prompt, while the other
 * kinds show it bare.
 */
public final class DialogContentLambda implements L2.e_2 {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final BookStatus $statusState;

    public DialogContentLambda(BookStatus statusOption, int kind) {
        this.kind = kind;
        this.$statusState = statusOption;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        BookStatus statusOption = this.$statusState;
        switch (this.kind) {
            case 0:
                O.p_2 labelComposer = (O.p_2) composerArg;
                // When the low two bits of the flags equal 2 and x() returns true, drawing is
                // skipped and L() runs instead.
                if ((((Integer) changedArg).intValue() & 3) != 2 || !labelComposer.x()) {
                    String str = statusOption.label;
                    L.x2_2.b(str, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, labelComposer, 0, 0, 131070);
                } else {
                    labelComposer.L();
                }
                return x2.p_2.a;
            case 1:
                O.p_2 promptComposer = (O.p_2) composerArg;
                if ((((Integer) changedArg).intValue() & 3) != 2 || !promptComposer.x()) {
                    L.x2_2.b(D.Y_2.k("Change to ", statusOption.label, "?"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, promptComposer, 0, 0, 131070);
                } else {
                    promptComposer.L();
                }
                return x2.p_2.a;
            default:
                O.p_2 optionComposer = (O.p_2) composerArg;
                if ((((Integer) changedArg).intValue() & 3) != 2 || !optionComposer.x()) {
                    String str2 = statusOption.label;
                    L.x2_2.b(str2, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, optionComposer, 0, 0, 131070);
                } else {
                    optionComposer.L();
                }
                return x2.p_2.a;
        }
    }
}
