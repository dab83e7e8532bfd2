package app.library.ui;

/**
 * Passes its eight captured values to ReaderScreens.showConfirmDialog in constructor order. The
 * four strings share one type, so swapping two at a call site still compiles.
 */
public final class FieldRowLambda implements L2.e_2 {
    public final String $detail;
    public final String $subtitle;
    public final String $title;
    public final String $tooltip;
    public final boolean $writable;
    public final L2.a_2 $onConfirm;
    public final L2.a_2 $onCancel;
    public final int $changed;

    public FieldRowLambda(String detail, String subtitle, String title, String tooltip, boolean writable, L2.a_2 onConfirm, L2.a_2 onCancel, int changed) {
        this.$detail = detail;
        this.$subtitle = subtitle;
        this.$title = title;
        this.$tooltip = tooltip;
        this.$writable = writable;
        this.$onConfirm = onConfirm;
        this.$onCancel = onCancel;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O.p_2 composer = (O.p_2) composerArg;
        ((Integer) changedArg).intValue();
        // Low bit of $changed forced on, so 4 becomes 5.
        int flags = O.d_2.V($changed | 1);
        ReaderScreens.showConfirmDialog($detail, $subtitle, $title, $tooltip, this.$writable, $onConfirm, $onCancel, composer, flags);
        return x2.p_2.a;
    }
}
