package app.library.ui;

/**
 * Passes its fields to ReaderScreens.showDialogFrame. $size serves as the changed mask with its
 * low bit forced on, so 2 becomes 3.
 */
public final class FieldLambda2 implements L2.e_2 {
    public final String $title;
    public final String $toString;
    public final String $detail;
    public final boolean $writable;
    public final boolean $readOnly;
    public final L2.a_2 $onChange;
    public final L2.a_2 $onClear;
    public final W.a_2 $trailingIcon;
    public final int $size;

    public FieldLambda2(String title, String toString, String detail, boolean writable, boolean readOnly, L2.a_2 onChange, L2.a_2 onClear, W.a_2 trailingIcon, int size) {
        this.$title = title;
        this.$toString = toString;
        this.$detail = detail;
        this.$writable = writable;
        this.$readOnly = readOnly;
        this.$onChange = onChange;
        this.$onClear = onClear;
        this.$trailingIcon = trailingIcon;
        this.$size = size;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O.p_2 composer = (O.p_2) composerArg;
        ((Integer) changedArg).getClass();
        int flags = O.d_2.V($size | 1);
        ReaderScreens.showDialogFrame($title, this.$toString, this.$detail, $writable, this.$readOnly, $onChange, $onClear, this.$trailingIcon, composer, flags);
        return x2.p_2.a;
    }
}
