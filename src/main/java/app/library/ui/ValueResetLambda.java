/*
 * Handles a dismiss action over three states. Kind 0 passes all three to
 * LibraryScreens.normalizeIsbnInput. Any other kind clears only the first state that is set, in a
 * fixed order: the Boolean first, then the String, then the third state.
 */
package app.library.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ValueResetLambda implements Function0<Unit> {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final MutableState $confirmDate$delegate;
    public final MutableState $error$delegate;
    public final MutableState $pendingDelete$delegate;

    public ValueResetLambda(MutableState errorState, MutableState confirmDateState, MutableState pendingDeleteState, int kind) {
        this.kind = kind;
        this.$error$delegate = errorState;
        this.$confirmDate$delegate = confirmDateState;
        this.$pendingDelete$delegate = pendingDeleteState;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                LibraryScreens.normalizeIsbnInput(this.$error$delegate, this.$confirmDate$delegate, this.$pendingDelete$delegate);
                break;
            default:
                MutableState booleanState = this.$error$delegate;
                // Only one state is cleared per call, and a TRUE flag takes priority, so clearing
                // all three can take three calls. For example, with the flag TRUE and a string
                // pending, the first call sets the flag to FALSE and the second sets the string to
                // null.
                if (((Boolean) booleanState.getValue()).booleanValue()) {
                    booleanState.setValue(Boolean.FALSE);
                } else {
                    MutableState stringState = this.$confirmDate$delegate;
                    if (((String) stringState.getValue()) != null) {
                        stringState.setValue(null);
                    } else {
                        // Reached only when the flag is FALSE and the string is null; the third
                        // state is then set to null without checking its current value.
                        this.$pendingDelete$delegate.setValue(null);
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
