/*
 * Re-runs one of five dialog composables with the arguments captured when it was built. The
 * general constructor takes a kind plus a state, a dismiss Function0 and a callback. The String
 * constructor fixes kind 1 and stores the label in $state and the value in $onDismiss. Each branch
 * casts the shared fields to the types its screen needs. It then passes the stored mask, with bit
 * 0 set, through updateChangedFlags; the incoming mask is only unboxed.
 */
package app.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import app.books.BookPage;
import app.books.BookStatus;
import app.books.NewBook;

public final class PaneLambda implements Function2 {
    // Selects which screen this instance renders.
    public final int $kind;
    /**
     * Typed by $kind: ReadingProgress for 0, a String label for 1, BookPage for 2, BookStatus for
     * 3 and NewBook otherwise.
     */
    public final Object $state;
    public final boolean $writable;
    /**
     * A Function0 dismiss action for every kind except 1, where it holds the text value as a
     * String.
     */
    public final Object $onDismiss;
    /**
     * A Function3 for kinds 0 and 2, a Function1 for kinds 1 and 3, and a Function2 otherwise. A
     * wrong pairing fails with ClassCastException only when invoke runs.
     */
    public final Function $callback;
    public final int $changed;

    /**
     * kind must agree with the runtime types of state and callback. Nothing checks this until the
     * casts in invoke.
     */
    public PaneLambda(Object state, boolean writable, Function0 onDismiss, Function callback, int changed, int kind) {
        $kind = kind;
        $state = state;
        $writable = writable;
        $onDismiss = onDismiss;
        $callback = callback;
        $changed = changed;
    }

    /**
     * Fixes kind 1 for the text input and reuses $onDismiss to carry the value string.
     */
    public PaneLambda(String label, String value, Function1 onChange, boolean writable, int changed) {
        $kind = 1;
        this.$state = label;
        this.$onDismiss = value;
        this.$callback = onChange;
        this.$writable = writable;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch ($kind) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    // Example: $changed 4 becomes 5 before updateChangedFlags. Every branch does
                    // the same.
                    int flags = RecomposeScopeImplKt.updateChangedFlags($changed | 1);
                    ReaderScreens.showProgressLogger((ReadingProgress) $state, $writable, (Function0) this.$onDismiss, (Function3) $callback, composer, flags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    int flags = RecomposeScopeImplKt.updateChangedFlags($changed | 1);
                    // The argument order differs from the other branches: label, value and
                    // callback come first, then the flag.
                    ReaderScreens.showTextInput((String) $state, (String) this.$onDismiss, (Function1) $callback, $writable, composer, flags);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    int flags = RecomposeScopeImplKt.updateChangedFlags($changed | 1);
                    ReaderScreens.showPageEditor((BookPage) $state, $writable, (Function0) this.$onDismiss, (Function3) $callback, composer, flags);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    int flags = RecomposeScopeImplKt.updateChangedFlags($changed | 1);
                    ReaderScreens.showStatusChooser((BookStatus) $state, $writable, (Function0) this.$onDismiss, (Function1) $callback, composer, flags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    int flags = RecomposeScopeImplKt.updateChangedFlags($changed | 1);
                    // Every kind above 3, not only 4, lands here, so any other kind is treated as
                    // the add-book form.
                    ReaderScreens.showAddBookForm((NewBook) $state, $writable, (Function0) this.$onDismiss, (Function2) $callback, composer, flags);
                    return Unit.INSTANCE;
                }
        }
    }
}
