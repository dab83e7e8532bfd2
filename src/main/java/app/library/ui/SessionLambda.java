/*
 * Re-runs one of two session composables. Kind 0 renders a QR code from a String, and any other
 * kind shows sync status from a SessionState. The incoming mask is only unboxed; the stored $size,
 * with bit 0 set, passes through updateChangedFlags.
 */
package app.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.jallaza.colophon.session.SessionState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SessionLambda implements Function2<Object, Object, Object> {
    public final int $kind;
    /**
     * A String for kind 0 and a SessionState otherwise. A mismatch throws ClassCastException when
     * invoke runs.
     */
    public final Object $change;
    public final int $size;

    public SessionLambda(Object change, int size, int kind) {
        $kind = kind;
        $change = change;
        $size = size;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.$kind;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (kind) {
            case 0:
                {
                    // Example: $size 2 becomes 3 before updateChangedFlags.
                    int flags = RecomposeScopeImplKt.updateChangedFlags($size | 1);
                    ReaderScreens.renderQrCode((String) $change, composer, flags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int flags = RecomposeScopeImplKt.updateChangedFlags($size | 1);
                    HomeComponents.SyncStatus((SessionState) $change, composer, flags);
                    return Unit.INSTANCE;
                }
        }
    }
}
