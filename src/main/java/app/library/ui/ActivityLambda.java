package app.library.ui;

import android.app.Activity;

import app.session.LibraryViewModel;
import com.jallaza.colophon.session.ColophonSession;

/**
 * Kind 0 shows the library access screen and needs $activity to be an Activity. Every other kind
 * shows HomeContent and needs a ColophonSession. A mismatch throws ClassCastException.
 */
public final class ActivityLambda implements L2.e_2 {
    public final int $kind;
    public final LibraryViewModel $picker;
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
        O.p_2 composer = (O.p_2) composerArg;
        ((Integer) changedArg).intValue();
        switch (kind) {
            case 0:
                {
                    // $size with its low bit set, so 0 becomes 1.
                    int flags = O.d_2.V($size | 1);
                    ReaderScreens.showLibraryAccessScreen($picker, (Activity) $activity, composer, flags);
                    return x2.p_2.a;
                }
            default:
                {
                    int flags = O.d_2.V($size | 1);
                    HomeComponents.HomeContent($picker, (ColophonSession) $activity, composer, flags);
                    return x2.p_2.a;
                }
        }
    }
}
