package app.library.ui;

/**
 * Kind 0 delegates to normalizeIsbnInput. Any other kind clears one level per call.
 */
public final class ValueResetLambda implements L2.a_2 {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final O.c0_2 $confirmDate$delegate;
    public final O.c0_2 $error$delegate;
    public final O.c0_2 $pendingDelete$delegate;

    public ValueResetLambda(O.c0_2 errorState, O.c0_2 confirmDateState, O.c0_2 pendingDeleteState, int kind) {
        this.kind = kind;
        this.$error$delegate = errorState;
        this.$confirmDate$delegate = confirmDateState;
        this.$pendingDelete$delegate = pendingDeleteState;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                LibraryScreens.normalizeIsbnInput(this.$error$delegate, this.$confirmDate$delegate, this.$pendingDelete$delegate);
                break;
            default:
                // Clears one layer per call: the error flag if set, else the confirm date if
                // present, else the pending delete. With the error true and a date set, two calls
                // are needed to clear both. A null flag throws on unboxing.
                O.c0_2 booleanState = this.$error$delegate;
                if (((Boolean) booleanState.getValue()).booleanValue()) {
                    booleanState.setValue(Boolean.FALSE);
                } else {
                    O.c0_2 stringState = this.$confirmDate$delegate;
                    if (((String) stringState.getValue()) != null) {
                        stringState.setValue(null);
                    } else {
                        this.$pendingDelete$delegate.setValue(null);
                    }
                }
                break;
        }
        return x2.p_2.a;
    }
}
