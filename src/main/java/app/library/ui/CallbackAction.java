/*
 * Adapts a one-argument callback into a no-argument action. It calls the callback with a value
 * fixed by $kind and returns Unit.
 */
package app.library.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CallbackAction implements Function0<Unit> {
    // 1 passes true, 2 passes false, anything else passes null.
    public final int $kind;
    /**
     * Receives Boolean values or null, so the callback must accept a null argument.
     */
    public final Function1 $action;

    public CallbackAction(int kind, Function1 action) {
        $kind = kind;
        $action = action;
    }

    @Override
    public final Unit invoke() {
        switch ($kind) {
            // Kind 0 passes null, the same as the default branch. OptionalLabelLambda builds this
            // kind for its clear button.
            case 0:
                {
                    $action.invoke(null);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Boolean value = Boolean.TRUE;
                    $action.invoke(value);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Boolean value = Boolean.FALSE;
                    $action.invoke(value);
                    return Unit.INSTANCE;
                }
            default:
                {
                    $action.invoke(null);
                    return Unit.INSTANCE;
                }
        }
    }
}
