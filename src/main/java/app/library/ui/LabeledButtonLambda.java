package app.library.ui;

import app.components.ShelfRowLambda;

public final class LabeledButtonLambda implements L2.e_2 {
    public final boolean $isUndoable;
    public final boolean $enabled;
    public final String $description;
    public final L2.a_2 $onClick;
    public final String $toString;

    public LabeledButtonLambda(boolean isUndoable, boolean enabled, String description, L2.a_2 onClick, String toString) {
        this.$isUndoable = isUndoable;
        this.$enabled = enabled;
        this.$description = description;
        this.$onClick = onClick;
        this.$toString = toString;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O.p_2 composer = (O.p_2) composerArg;
        // When the low two bits of changedArg are 2 and composer.x() is true, the button is not
        // drawn.
        if ((((Integer) changedArg).intValue() & 3) == 2 && composer.x()) {
            composer.L();
        } else {
            // The button is enabled only when both flags hold. Either one being false disables it.
            boolean enabled = $isUndoable && $enabled;
            // $description goes on the modifier, and $toString becomes the button content through
            // ShelfRowLambda kind 4.
            a0.q_2 modifier = androidx.compose.ui.platform.a_2.a(a0.n_2.a, $description);
            W.a_2 content = W.f_2.b(620919159, new ShelfRowLambda(4, this.$toString), composer);
            L.K1_2.h($onClick, modifier, enabled, null, null, null, null, null, null, content, composer, 805306368, 504);
        }
        return x2.p_2.a;
    }
}
