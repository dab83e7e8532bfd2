package app.library.ui;

/**
 * Turns a one-argument callback into a no-argument action. $action must accept null for kind 0 and
 * for any unknown kind.
 */
public final class CallbackAction implements L2.a_2 {
    // 1 passes true, 2 passes false, anything else passes null.
    public final int $kind;
    public final L2.c_2 $action;

    public CallbackAction(int kind, L2.c_2 action) {
        $kind = kind;
        $action = action;
    }

    @Override
    public final Object a() {
        switch ($kind) {
            case 0:
                {
                    $action.invoke(null);
                    return x2.p_2.a;
                }
            case 1:
                {
                    Boolean value = Boolean.TRUE;
                    $action.invoke(value);
                    return x2.p_2.a;
                }
            case 2:
                {
                    Boolean value = Boolean.FALSE;
                    $action.invoke(value);
                    return x2.p_2.a;
                }
            default:
                {
                    $action.invoke(null);
                    return x2.p_2.a;
                }
        }
    }
}
