/*
 * Re-invokes showConfirmDialog with four strings, a flag and two callbacks captured at
 * construction. The arguments keep the order in which they were stored.
 */
package app.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FieldRowLambda implements Function2 {
    public final String $detail;
    public final String $subtitle;
    public final String $title;
    public final String $tooltip;
    public final boolean $writable;
    public final Function0 $onConfirm;
    public final Function0 $onCancel;
    /**
     * The change mask of the first call, reused with bit 0 set on every re-run.
     */
    public final int $changed;

    public FieldRowLambda(String detail, String subtitle, String title, String tooltip, boolean writable, Function0 onConfirm, Function0 onCancel, int changed) {
        this.$detail = detail;
        this.$subtitle = subtitle;
        this.$title = title;
        this.$tooltip = tooltip;
        this.$writable = writable;
        this.$onConfirm = onConfirm;
        this.$onCancel = onCancel;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Example: $changed 0 becomes 1 before updateChangedFlags. The value unboxed just above is
        // not used.
        int flags = RecomposeScopeImplKt.updateChangedFlags($changed | 1);
        ReaderScreens.showConfirmDialog($detail, $subtitle, $title, $tooltip, this.$writable, $onConfirm, $onCancel, composer, flags);
        return Unit.INSTANCE;
    }
}
