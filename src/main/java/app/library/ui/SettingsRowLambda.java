package app.library.ui;

import app.books.Shelf2;

/**
 * Re-invokes ShelfSection with the captured arguments, passed in constructor order.
 */
public final class SettingsRowLambda implements L2.e_2 {
    public final boolean $checked;
    public final L2.a_2 $content;
    public final boolean $label;
    public final L2.c_2 $onCheckedChange;
    public final Shelf2 $onClick;
    public final String $shelfLabel;
    public final L2.e_2 $subtitle;
    public final int changed;

    public SettingsRowLambda(Shelf2 onClick, String shelfLabel, boolean label, boolean checked, L2.c_2 onCheckedChange, L2.a_2 content, L2.e_2 subtitle, int changed) {
        this.$onClick = onClick;
        this.$shelfLabel = shelfLabel;
        this.$label = label;
        this.$checked = checked;
        this.$onCheckedChange = onCheckedChange;
        this.$content = content;
        this.$subtitle = subtitle;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O.p_2 composer = (O.p_2) composerArg;
        ((Integer) changedArg).intValue();
        // Only the stored flags are passed on, with the low bit set. The incoming value is only
        // unboxed, so a null throws.
        int updatedChanged = O.d_2.V(this.changed | 1);
        HomeComponents.ShelfSection(this.$onClick, this.$shelfLabel, this.$label, this.$checked, this.$onCheckedChange, this.$content, this.$subtitle, composer, updatedChanged);
        return x2.p_2.a;
    }
}
