package app.library.ui;

import app.session.LibraryViewModel;
import com.jallaza.colophon.session.ColophonSession;

/**
 * Calls $picker.refresh($session) every time it runs. All kinds behave the same, so the kind value
 * does not change the behavior.
 */
public final class RefreshAction implements L2.a_2 {
    public final int $kind;
    public final LibraryViewModel $picker;
    public final ColophonSession $session;

    public RefreshAction(LibraryViewModel picker, ColophonSession session, int kind) {
        $kind = kind;
        $picker = picker;
        $session = session;
    }

    @Override
    public final Object a() {
        switch ($kind) {
            case 0:
                $picker.refresh($session);
                return x2.p_2.a;
            case 1:
                $picker.refresh($session);
                return x2.p_2.a;
            default:
                $picker.refresh($session);
                return x2.p_2.a;
        }
    }
}
