package app.library.ui;

/**
 * Re-invokes BookItem with the captured arguments.
 */
public final class FieldLambda implements L2.e_2 {
    public final String $label;
    public final String $maxLength;
    public final Integer $modifier;
    public final a0.q_2 $shape;
    public final String $value;
    public final float $weight;
    public final int changed;
    public final int changed1;

    public FieldLambda(String label, String value, String maxLength, Integer modifier, float weight, a0.q_2 shape, int changed, int changed1) {
        this.$label = label;
        this.$value = value;
        this.$maxLength = maxLength;
        this.$modifier = modifier;
        this.$weight = weight;
        this.$shape = shape;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O.p_2 composer = (O.p_2) composerArg;
        ((Integer) changedArg).getClass();
        // Only the first flag word gets its low bit set, and changed1 is forwarded as stored. The
        // incoming flags are only null-checked.
        int updatedChanged = O.d_2.V(this.changed | 1);
        a0.q_2 shape = this.$shape;
        int i = this.changed1;
        HomeComponents.BookItem(this.$label, this.$value, this.$maxLength, this.$modifier, this.$weight, shape, composer, updatedChanged, i);
        return x2.p_2.a;
    }
}
