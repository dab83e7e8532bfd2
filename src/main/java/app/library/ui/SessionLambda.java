package app.library.ui;

import com.jallaza.colophon.session.SessionState;

/**
 * Kind 0 renders $change as a QR code string, and every other kind treats it as a SessionState. If
 * $change has the wrong type, invoke throws ClassCastException.
 */
public final class SessionLambda implements L2.e_2 {
    public final int $kind;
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
        O.p_2 composer = (O.p_2) composerArg;
        ((Integer) changedArg).intValue();
        switch (kind) {
            case 0:
                {
                    int flags = O.d_2.V($size | 1);
                    ReaderScreens.renderQrCode((String) $change, composer, flags);
                    return x2.p_2.a;
                }
            default:
                {
                    int flags = O.d_2.V($size | 1);
                    HomeComponents.SessionStateContent((SessionState) $change, composer, flags);
                    return x2.p_2.a;
                }
        }
    }
}
