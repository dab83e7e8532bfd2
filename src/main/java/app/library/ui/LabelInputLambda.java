package app.library.ui;

import app.books.Shelf2;

/**
 * Re-invokes ShelfSurface with the captured arguments, passed in constructor order.
 */
public final class LabelInputLambda implements L2.e_2 {
    public final Shelf2 $label;
    public final L2.c_2 $modifier;
    public final String $onValueChange;
    public final a0.q_2 $value;
    public final int changed;

    public LabelInputLambda(Shelf2 label, String onValueChange, a0.q_2 value, L2.c_2 modifier, int changed) {
        this.$label = label;
        this.$onValueChange = onValueChange;
        this.$value = value;
        this.$modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O.p_2 composer = (O.p_2) composerArg;
        ((Integer) changedArg).intValue();
        // Only the stored flags are passed on, with the low bit set. The incoming flags are
        // unboxed and ignored, so a null there throws.
        int updatedChanged = O.d_2.V(this.changed | 1);
        HomeComponents.ShelfSurface(this.$label, this.$onValueChange, this.$value, this.$modifier, composer, updatedChanged);
        return x2.p_2.a;
    }
}
