/*
 * Re-runs one of two screen composables with the arguments captured when it was built. Kind 0
 * shows the library access screen for the view model and an Activity. Any other kind shows the
 * home screen for the view model and a session. The incoming mask is only unboxed; the stored
 * $size, with bit 0 set, goes through updateChangedFlags instead.
 */
package app.library.ui;

import android.app.Activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.session.LibraryViewModel;
import com.jallaza.colophon.session.ColophonSession;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActivityLambda implements Function2<Object, Object, Object> {
    public final int $kind;
    public final LibraryViewModel $picker;
    /**
     * Cast to Activity for kind 0 and to the session type otherwise. A kind that does not match
     * the stored object fails with ClassCastException.
     */
    public final Object $activity;
    public final int $size;

    public ActivityLambda(LibraryViewModel picker, Object activity, int size, int kind) {
        $kind = kind;
        $picker = picker;
        $activity = activity;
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
                    // Example: $size 4 becomes 5 before updateChangedFlags. The same step is
                    // repeated in the other branch.
                    int flags = RecomposeScopeImplKt.updateChangedFlags($size | 1);
                    ReaderScreens.showLibraryAccessScreen($picker, (Activity) $activity, composer, flags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int flags = RecomposeScopeImplKt.updateChangedFlags($size | 1);
                    HomeComponents.HomeScreen($picker, (ColophonSession) $activity, composer, flags);
                    return Unit.INSTANCE;
                }
        }
    }
}
