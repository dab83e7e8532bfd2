/*
 * Re-invokes showDialogFrame with three strings, two flags, two callbacks and a trailing icon
 * lambda, all captured at construction. This lets the frame be recomposed with identical
 * arguments.
 */
package app.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FieldLambda2 implements Function2 {
    public final String $title;
    public final String $toString;
    public final String $detail;
    public final boolean $writable;
    public final boolean $readOnly;
    public final Function0 $onChange;
    public final Function0 $onClear;
    /**
     * Passed through unchanged as the last content argument of showDialogFrame.
     */
    public final ComposableLambda $trailingIcon;
    /**
     * Serves as the change mask: it is passed, with bit 0 set, through updateChangedFlags to the
     * callee.
     */
    public final int $size;

    public FieldLambda2(String title, String toString, String detail, boolean writable, boolean readOnly, Function0 onChange, Function0 onClear, ComposableLambda trailingIcon, int size) {
        this.$title = title;
        this.$toString = toString;
        this.$detail = detail;
        this.$writable = writable;
        this.$readOnly = readOnly;
        this.$onChange = onChange;
        this.$onClear = onClear;
        this.$trailingIcon = trailingIcon;
        this.$size = size;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The mask handed to invoke is discarded after unboxing. Example: $size 6 becomes 7 here,
        // and the result of updateChangedFlags goes to showDialogFrame.
        int flags = RecomposeScopeImplKt.updateChangedFlags($size | 1);
        ReaderScreens.showDialogFrame($title, this.$toString, this.$detail, $writable, this.$readOnly, $onChange, $onClear, this.$trailingIcon, composer, flags);
        return Unit.INSTANCE;
    }
}
