/*
 * Guards a confirm callback behind a flag that is fixed when the action is built, not read when it
 * is clicked.
 */
package app.library.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs $onConfirm only while $writable is true; otherwise the call does nothing and returns
 * Unit.INSTANCE. Every kind behaves the same.
 */
public final class ConditionalInvokeAction implements Function0<Unit> {
    /**
     * Only chooses among identical branches, so its value never changes the outcome.
     */
    public final int $kind;
    /**
     * Copied once at construction. To pick up a new flag value, a caller must build a new
     * instance.
     */
    public final boolean $writable;
    public final Function0 $onConfirm;

    public ConditionalInvokeAction(boolean writable, Function0 onConfirm, int kind) {
        $kind = kind;
        $writable = writable;
        $onConfirm = onConfirm;
    }

    @Override
    public final Unit invoke() {
        switch ($kind) {
            case 0:
                if ($writable) {
                    $onConfirm.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                if ($writable) {
                    $onConfirm.invoke();
                }
                return Unit.INSTANCE;
            default:
                if ($writable) {
                    $onConfirm.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
