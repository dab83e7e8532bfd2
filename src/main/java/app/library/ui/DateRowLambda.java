package app.library.ui;

import app.books.BookPage;

/**
 * Forwards to ReaderScreens.showDatePickerDialog, using $changed with its low bit forced on as the
 * flags (8 becomes 9). changedArg is only type-checked through getClass().
 */
public final class DateRowLambda implements L2.e_2 {
    public final BookPage $dateState;
    public final boolean $state;
    public final boolean $visiting;
    public final L2.a_2 $onChange;
    public final L2.c_2 $onClear;
    public final int $changed;

    public DateRowLambda(BookPage dateState, boolean state, boolean visiting, L2.a_2 onChange, L2.c_2 onClear, int changed) {
        this.$dateState = dateState;
        this.$state = state;
        this.$visiting = visiting;
        this.$onChange = onChange;
        this.$onClear = onClear;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O.p_2 composer = (O.p_2) composerArg;
        ((Integer) changedArg).getClass();
        int flags = O.d_2.V($changed | 1);
        ReaderScreens.showDatePickerDialog(this.$dateState, $state, $visiting, this.$onChange, this.$onClear, composer, flags);
        return x2.p_2.a;
    }
}
