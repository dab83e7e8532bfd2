package app.library.ui;

import app.books.BookPage;
import app.books.BookStatus;
import app.books.NewBook;
import app.books.ReadingProgress;

/**
 * Renders one of five reader screens chosen by $kind and passes the captured fields straight
 * through. The casts in invoke must match what the constructor stored for that kind.
 */
public final class PaneLambda implements L2.e_2 {
    // Selects which screen this instance renders.
    public final int $kind;
    public final Object $state;
    public final boolean $writable;
    public final Object $onDismiss;
    public final x2.c_2 $callback;
    public final int $changed;

    /**
     * Used for kind 0, 2, 3 or any other value. $callback must be the type that kind's branch
     * casts it to, or invoke throws ClassCastException.
     */
    public PaneLambda(Object state, boolean writable, L2.a_2 onDismiss, x2.c_2 callback, int changed, int kind) {
        $kind = kind;
        $state = state;
        $writable = writable;
        $onDismiss = onDismiss;
        $callback = callback;
        $changed = changed;
    }

    /**
     * Always kind 1. $state holds the label and $onDismiss holds the value string, which invoke
     * casts back to String.
     */
    public PaneLambda(String label, String value, L2.c_2 onChange, boolean writable, int changed) {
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
                    O.p_2 composer = (O.p_2) composerArg;
                    ((Integer) changedArg).intValue();
                    // Low bit forced on, so a $changed of 6 gives 7.
                    int flags = O.d_2.V($changed | 1);
                    ReaderScreens.showProgressLogger((ReadingProgress) $state, $writable, (L2.a_2) this.$onDismiss, (L2.f_2) $callback, composer, flags);
                    return x2.p_2.a;
                }
            case 1:
                {
                    O.p_2 composer = (O.p_2) composerArg;
                    ((Integer) changedArg).intValue();
                    int flags = O.d_2.V($changed | 1);
                    ReaderScreens.showTextInput((String) $state, (String) this.$onDismiss, (L2.c_2) $callback, $writable, composer, flags);
                    return x2.p_2.a;
                }
            case 2:
                {
                    O.p_2 composer = (O.p_2) composerArg;
                    ((Integer) changedArg).intValue();
                    int flags = O.d_2.V($changed | 1);
                    ReaderScreens.showPageEditor((BookPage) $state, $writable, (L2.a_2) this.$onDismiss, (L2.f_2) $callback, composer, flags);
                    return x2.p_2.a;
                }
            case 3:
                {
                    O.p_2 composer = (O.p_2) composerArg;
                    ((Integer) changedArg).intValue();
                    int flags = O.d_2.V($changed | 1);
                    ReaderScreens.showPlanChooser((BookStatus) $state, $writable, (L2.a_2) this.$onDismiss, (L2.c_2) $callback, composer, flags);
                    return x2.p_2.a;
                }
            // Every kind above 3, and any negative kind, lands here.
            default:
                {
                    O.p_2 composer = (O.p_2) composerArg;
                    ((Integer) changedArg).intValue();
                    int flags = O.d_2.V($changed | 1);
                    ReaderScreens.showAddBookForm((NewBook) $state, $writable, (L2.a_2) this.$onDismiss, (L2.e_2) $callback, composer, flags);
                    return x2.p_2.a;
                }
        }
    }
}
