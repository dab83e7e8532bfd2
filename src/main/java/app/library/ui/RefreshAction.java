/*
 * A click action that asks the view model to refresh using the captured session. The kind picks
 * among branches that all make the same call.
 */
package app.library.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.session.LibraryViewModel;
import com.jallaza.colophon.session.ColophonSession;

public final class RefreshAction implements Function0<Unit> {
    public final int $kind;
    public final LibraryViewModel $picker;
    /**
     * The same session instance is passed to refresh on every invocation.
     */
    public final ColophonSession $session;

    public RefreshAction(LibraryViewModel picker, ColophonSession session, int kind) {
        $kind = kind;
        $picker = picker;
        $session = session;
    }

    @Override
    public final Unit invoke() {
        switch ($kind) {
            case 0:
                $picker.refresh($session);
                return Unit.INSTANCE;
            case 1:
                $picker.refresh($session);
                return Unit.INSTANCE;
            default:
                $picker.refresh($session);
                return Unit.INSTANCE;
        }
    }
}
