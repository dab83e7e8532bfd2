/*
 * Re-invokes showDatePickerDialog with the page, two flags and two callbacks captured at
 * construction, so the dialog can be recomposed with the same arguments.
 */
package app.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.books.BookPage;

public final class DateRowLambda implements Function2 {
    public final BookPage $dateState;
    public final boolean $state;
    public final boolean $visiting;
    public final Function0 $onChange;
    public final Function1 $onClear;
    /**
     * The change mask from the original call, reused on every re-run instead of the mask passed to
     * invoke.
     */
    public final int $changed;

    public DateRowLambda(BookPage dateState, boolean state, boolean visiting, Function0 onChange, Function1 onClear, int changed) {
        this.$dateState = dateState;
        this.$state = state;
        this.$visiting = visiting;
        this.$onChange = onChange;
        this.$onClear = onClear;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The incoming mask was only unboxed and then dropped. The stored mask gets bit 0 set, for
        // example 8 becomes 9, before updateChangedFlags.
        int flags = RecomposeScopeImplKt.updateChangedFlags($changed | 1);
        ReaderScreens.showDatePickerDialog(this.$dateState, $state, $visiting, this.$onChange, this.$onClear, composer, flags);
        return Unit.INSTANCE;
    }
}
