package app.library.ui;

/**
 * Runs $onConfirm only while $writable is true; otherwise the call does nothing and returns
 * x2.p_2.a. Every kind behaves the same.
 */
public final class ConditionalInvokeAction implements L2.a_2 {
    public final int $kind;
    public final boolean $writable;
    public final L2.a_2 $onConfirm;

    public ConditionalInvokeAction(boolean writable, L2.a_2 onConfirm, int kind) {
        $kind = kind;
        $writable = writable;
        $onConfirm = onConfirm;
    }

    @Override
    public final Object a() {
        switch ($kind) {
            case 0:
                if ($writable) {
                    $onConfirm.a();
                }
                return x2.p_2.a;
            case 1:
                if ($writable) {
                    $onConfirm.a();
                }
                return x2.p_2.a;
            default:
                if ($writable) {
                    $onConfirm.a();
                }
                return x2.p_2.a;
        }
    }
}
